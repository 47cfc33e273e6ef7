/*
 * Keeps text values in the record store one per record, each encoded with writeUTF and decoded
 * with readUTF. The constructor opens or creates the store and seeds it when empty. readRecords
 * then returns the texts by record ID, writeRecord replaces one record by ID and addRecord appends
 * one. Every operation catches its own exceptions and reports nothing to the caller.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Wraps the record store "Big2RMS2". An empty store is seeded with eleven records: three names,
 * three scores, four seat scores and the opponent mode.
 */
public class SaveStore {
    private RecordStore store = null;
    RecordEnumeration enumeration = null;

    public SaveStore() {
        try {
            store = RecordStore.openRecordStore("Big2RMS2", true);
            enumeration = store.enumerateRecords(null, null, true);
            // Seeding happens only when the enumeration finds no records, so an existing store
            // keeps its data.
            if (!enumeration.hasNextElement()) {
                addRecord("Example");
                addRecord("Example");
                addRecord("Example");

                addRecord("000");
                addRecord("000");
                addRecord("000");

                addRecord("100");
                addRecord("100");
                addRecord("100");
                addRecord("100");
                addRecord("1");
            }
        } catch (Exception e) {
        }
    }

    public String[] readRecords() {
        // There are twelve slots for the eleven seeded records; with more than twelve records the
        // index overflow is caught and the first twelve are returned.
        String[] texts = {"", "", "", "", "", "", "", "", "", "", "", ""};
        int i = 0;
        try {
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            while (enumeration.hasNextElement()) {
                enumeration.nextRecord();
                // The enumeration only counts; records are fetched by ID i+1 because record IDs
                // start at 1, so a gap in IDs throws and ends the read early.
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(i + 1));
                DataInputStream dis = new DataInputStream(bais);
                texts[i] = dis.readUTF();

                i++;
            }
        } catch (Exception e) {
        }
        return texts;
    }

    /**
     * recordNum is a record ID, so 1 addresses the first seeded name.
     */
    public void writeRecord(String text, int recordNum) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(text);
            byte[] bytes = baos.toByteArray();
            store.setRecord(recordNum, bytes, 0, bytes.length);
            baos.close();
            dos.flush();
        } catch (Exception e) {
        }
    }

    public void addRecord(String text) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(text);
            byte[] bytes = baos.toByteArray();
            store.addRecord(bytes, 0, bytes.length);
            baos.close();
            dos.flush();
        } catch (Exception e) {
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
