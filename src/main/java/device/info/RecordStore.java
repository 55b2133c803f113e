/*
 * Keeps a bounded map of UsageRecord copies keyed by record key and feeds it through Observer
 * callbacks. The constructor registers an inner RecordObserver with its own RecordNotifier. When
 * that notifier, obtained through getNotifier, delivers a UsageRecord, update stores a new record
 * built from its fields. dumpRecords serializes the current values and clearRecords empties the
 * map.
 */
package device.info;

import com.cyberfend.cyfsecurity.CircleProgressBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@SuppressWarnings("unchecked")
public class RecordStore {

	/**
	 * Map from record key to a UsageRecord copy. HashMap defines no order, so the dump order is
	 * not tied to the order in which records arrived.
	 */
	private Map records = new HashMap();

	private class RecordObserver implements Observer {

		static {
			initStrings(false);
		}

		@Override
		public void update(Observable observable, Object data) {
			try {
				if (data == null || !(data instanceof UsageRecord)) {
					return;
				}

				UsageRecord r = (UsageRecord) data;
				// The 15-entry cap applies only to new keys. With 15 keys stored, a record for an
				// existing key still replaces its entry, while a record for a 16th key is dropped
				// without notice.
				if (!records.containsKey(r.getKey())) {
					if (records.size() >= 15) {
						return;
					}
				}

				// Stores a separate object built from the incoming fields rather than the instance
				// that was delivered.
				records.put(r.getKey(), new UsageRecord(r.getKey(), r.getType(), r.getValue(), r.getCount(), r.getTime()));

			} catch (Exception e) {
				// Failures are logged and reported here instead of being propagated to the code
				// that triggered the notification.
				Logger.warn(updateErrorTag, updateTag, e);
				ErrorReporter.report(e);
			}
		}

		static String updateTag;
		static String updateErrorTag;

		public static void initStrings(boolean overwrite) {
			if (overwrite) {
				initStrings(false);
			}

			updateTag = CircleProgressBar.decodeString("");
			updateErrorTag = CircleProgressBar.decodeString("");

		}
	}

	private final RecordObserver observer = new RecordObserver();
	private final RecordNotifier notifier = new RecordNotifier();

	static String recordTag;
	static String errorTag;

	static {
		initStrings(false);
	}

	public RecordStore() {
		// Registering in the constructor means every record the notifier delivers from then on
		// reaches this store's map.
		notifier.addObserver(observer);
	}

	public RecordNotifier getNotifier() {
		return notifier;
	}

	public void clearRecords() {
		records.clear();
	}

	public String dumpRecords() {
		try {
			StringBuilder sb = new StringBuilder();
			for (Iterator iterator = records.values().iterator(); iterator.hasNext();) {
				UsageRecord r = (UsageRecord) iterator.next();
				sb.append(r.getKey()).append("").append(r.getType()).append("").append(r.getValue()).append("").append(r.getCount()).append("").append(r.getTime()).append("");
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.error(errorTag, recordTag, e);
			ErrorReporter.report(e);
		}
		return "";
	}

	public static void initStrings(boolean overwrite) {
		if (overwrite) {
			initStrings(false);
		}

		recordTag = CircleProgressBar.decodeString("");
		errorTag = CircleProgressBar.decodeString("");

	}
}
