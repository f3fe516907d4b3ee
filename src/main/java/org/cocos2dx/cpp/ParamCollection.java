package org.cocos2dx.cpp;

import java.util.LinkedHashMap;
import java.util.Map;

/// Parameters that the game sends as one string: name:value pairs separated by ','.
public class ParamCollection {
	private final Map<String, String> params = new LinkedHashMap<>();

	public void fromString(String string) {
		for (String pair : string.split(",")) {
			String[] nameValue = pair.split(":", 2);
			if (nameValue.length == 2)
				params.put(nameValue[0], nameValue[1]);
		}
	}

	public Map<String, String> Map() {
		return params;
	}
}
