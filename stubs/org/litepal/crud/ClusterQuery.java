// Stand-in for LitePal (org.litepal), which no registry serves: only the members this app calls.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.find(modelClass, conditions);
	}
}
