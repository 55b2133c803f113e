package app.keyboard.web;

import java.util.Map;

public interface DataSink {

	/**
	 * Sends data to an external system
	 * @param data Data as {key -> value} map
	 */
	void sendData(Map<String, String> data);
}
