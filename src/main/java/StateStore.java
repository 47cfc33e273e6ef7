import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Wraps the record store named by the key given to open; each record is one UTF string, kept in
 * the order it was added.
 */
public class StateStore {
    private RecordStore store = null;

    public void open(String key) {
        try {
            // The true argument creates the store when it does not exist. Every method swallows
            // its failures, so after a failed open countRecords gives 0.
            store = RecordStore.openRecordStore(key, true);
        } catch (Exception e) {
        }
    }

    public int countRecords() {
        try {
            return store.getNumRecords();
        } catch (Exception e) {
            return 0;
        }
    }

    public String[] readRecords(int count) {
        // Record IDs start at 1 in a new store, and the store is deleted before every save, so
        // the first count IDs are the records in the order they were added. A record that can't
        // be read stays an empty string.
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = "";
            try {
                texts[i] = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1))).readUTF();
            } catch (Exception e) {
            }
        }
        return texts;
    }

    public void addRecord(String text) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // writeUTF puts a two-byte length before the text, the form readRecords reads back
            // with readUTF.
            new DataOutputStream(baos).writeUTF(text);
            store.addRecord(baos.toByteArray(), 0, baos.size());
        } catch (Exception e) {
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public void delete(String key) {
        try {
            // MIDP refuses to delete a store that is still open, so close comes first. A failure
            // here is silent.
            RecordStore.deleteRecordStore(key);
        } catch (Exception e) {
        }
    }
}
