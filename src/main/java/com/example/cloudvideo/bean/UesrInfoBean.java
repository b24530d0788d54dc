/*
 * An empty class with no fields or methods; it holds no data.
 */
package com.example.cloudvideo.bean;

public class UesrInfoBean {
}
