package com.example.cloudvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until a condition holds (HTTP answers come from a worker thread). */
public class TestSupport {

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True once no request of the xUtils stand-in is on its way (its worker threads are named "HttpUtils"). */
	public static boolean requestsDone() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("HttpUtils".equals(thread.getName()) && thread.isAlive()) {
				return false;
			}
		}
		return true;
	}
}
