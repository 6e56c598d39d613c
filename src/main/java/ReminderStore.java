/*
 * Keeps up to 16 reminders in device record stores, one store per slot and each holding five UTF
 * string records, plus a separate store of city names kept as raw bytes. loadReminders reads every
 * slot into parallel arrays, sorts them by month and day, and refills GamePlay.entries with
 * Reminder objects. The constructor, resetStores and saveReminders all end by calling it, so the
 * list follows the stores after each of them. Every store is opened, read or written, and closed
 * within a single call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ReminderStore {

    /**
     * City store handle, set by openCityStore and closed by closeCityStore after each city access.
     */
    public RecordStore store;
    /**
     * Slot store currently being read or written, shared by loadReminders, saveReminders and the
     * error path that closes it.
     */
    private RecordStore currentStore;
    /**
     * Number of slots; every per-slot array and the list of store names are sized by it.
     */
    static byte capacity = 16;
    private String days[] = new String[capacity];
    private String months[] = new String[capacity];
    private String types[] = new String[capacity];
    private String notes[] = new String[capacity];
    /**
     * Slot number of each loaded reminder, kept in step with the other arrays through the sort so
     * each Reminder knows which store it came from.
     */
    private int[] indexes = new int[capacity];
    private String alarms[] = new String[capacity];
    private String storeNames[] = null;
    private String cityStoreName = "locCityRMSData_8";
    private int count = 0;
    private byte[] cityData;

    /**
     * Store names must exist before the first load, which walks them; slot i is named with the
     * prefix followed by i, from 0 to 15.
     */
    ReminderStore() {
        this.storeNames = new String[capacity];
        for (int i = 0; i < capacity; i++) {
            this.storeNames[i] = "REMINDER_DATA_528" + i;
        }
        loadReminders();
    }

    /**
     * Deletes one slot's store, and a missing store only prints the exception. The list is not
     * reloaded here, so GamePlay.entries changes only on the next load.
     */
    public final void deleteStore(int index) {
        try {
            RecordStore.deleteRecordStore(this.storeNames[index]);
        } catch (Exception e) {
            System.out.println("err RecordStoreNotFoundException : " + e);
        }
    }

    /**
     * Deletes every slot and reloads; the load reopens each name with create set, so the slots
     * come back as empty stores and the list ends up empty.
     */
    final void resetStores() {
        for (int i = 0; i < capacity; i++) {
            try {
                RecordStore.deleteRecordStore(this.storeNames[i]);
            } catch (Exception e) {
                System.out.println("err RecordStoreNotFoundException : " + e);
            }
        }
        loadReminders();
    }

    /**
     * Reads each slot's five UTF records, in the order day, month, note, type and alarm, into the
     * arrays, and then rebuilds the sorted list.
     */
    public final void loadReminders() {
        // Fresh arrays keep strings from an earlier load out of the sort, which adds every
        // non-null day.
        days = new String[capacity];
        months = new String[capacity];
        types = new String[capacity];
        notes = new String[capacity];
        alarms = new String[capacity];
        // Loaded reminders go to position count, so the first count positions hold them all;
        // indexes keeps each one's slot number.
        count = 0;
        int index = 0;
        try {
            // Cleared first, so a load that fails partway leaves only the reminders read before
            // the failure.
            GamePlay.entries.removeAllElements();
            for (int i = 0; i < this.storeNames.length; i++) {
                try {
                    // Opening with create set makes an empty store for an unused slot, and its
                    // zero record count skips it.
                    currentStore = RecordStore.openRecordStore(this.storeNames[i], true);
                } catch (RecordStoreNotFoundException rsnfe) {
                    System.out.println("err RecordStoreNotFoundException : " + rsnfe);
                }
                if (currentStore.getNumRecords() > 0) {

                    // Each record is read into a 200-byte buffer, which a longer record replaces
                    // with one of its own size.
                    byte[] rbuf = new byte[200];
                    ByteArrayInputStream rbais = new ByteArrayInputStream(rbuf);
                    DataInputStream rdis = new DataInputStream(rbais);
                    String s[] = new String[currentStore.getNumRecords()];
                    // Record ids are read from 1 upward, which holds because saveReminders writes
                    // each slot into a freshly created store.
                    for (index = 1; index <= currentStore.getNumRecords(); index++) {
                        if (currentStore.getRecordSize(index) > rbuf.length) {
                            rbuf = new byte[currentStore.getRecordSize(index)];
                            rbais = new ByteArrayInputStream(rbuf);
                            rdis = new DataInputStream(rbais);
                        }
                        currentStore.getRecord(index, rbuf, 0);
                        // readUTF reads the two-byte length prefix and then that many bytes; reset
                        // returns the stream to the start of the buffer for the next record.
                        s[index - 1] = rdis.readUTF();
                        rbais.reset();
                    }
                    // A slot with fewer than five records throws here, and the outer catch ends
                    // the whole load, keeping what was read so far.
                    String s1 = s[0];
                    String s2 = s[1];
                    String s3 = s[2];
                    String s4 = s[3];
                    String s5 = s[4];

                    days[count] = s1;
                    months[count] = s2;
                    // An empty note comes back from readUTF as "", not null, so this fallback
                    // applies only when no string was read.
                    notes[count] = s3 == null ? " " : s3;
                    types[count] = s4;
                    alarms[count] = s5;
                    indexes[count] = i;
                    count++;
                    rbais.close();
                    rdis.close();
                }
                currentStore.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println(" error in getReminders() : " + index + " >> " + e);
            // The slot that failed is closed too, so no handle is left open.
            try {
                currentStore.closeRecordStore();
            } catch (Exception ce) {
            }
        }
        // Runs after a failure as well, so whatever was loaded still reaches the list.
        sortAndAddReminders(days, months, notes, types, alarms, indexes);
    }

    /**
     * Replaces slot index with contents, one UTF record per string in the order loadReminders
     * expects, then reloads. The old store is deleted first so the new records get ids from 1
     * upward; a failed delete, as when the slot does not exist, is only printed.
     */
    public final void saveReminders(String contents[], int index) {
        try {
            try {
                RecordStore.deleteRecordStore(storeNames[index]);
            } catch (Exception e) {
                System.out.println("Here:" + index);
            }
            currentStore = RecordStore.openRecordStore(storeNames[index], true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = 0; i < contents.length; i++) {
                // flush comes before toByteArray so the record holds the whole string, and
                // baos.reset afterwards keeps each record to a single string.
                dos.writeUTF(contents[i]);
                dos.flush();
                byte[] rec = baos.toByteArray();
                try {
                    currentStore.addRecord(rec, 0, rec.length);
                } catch (Exception e) {
                    System.out.println("in setRecord = " + e);
                }
                baos.reset();
            }
            baos.close();
            dos.close();
            currentStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("error in storeReminders()  : " + e);
        }
        // The reload happens even when writing failed, so the list shows whatever the stores now
        // hold.
        loadReminders();
    }

    /**
     * Exchange sort over the first count positions: each p is compared with every later q, and the
     * whole row swaps when q's month is earlier, or when the months match and q's day is smaller.
     * Example: Mar 5 at p and Jan 20 at q swap because 2 > 0. A pair whose day is not a number, or
     * whose month is null, throws and is left in place.
     */
    private void sortAndAddReminders(String dts[], String mons[], String nts[], String typs[], String alms[], int idxs[]) {
        int p = 0;
        try {
            for (p = 0; p < count; p++) {
                for (int q = p + 1; q < count; q++) {
                    try {
                        int monthP = monthIndex(mons[p]);
                        int monthQ = monthIndex(mons[q]);
                        if (monthP > monthQ) {
                            String tempMon = mons[p];
                            mons[p] = mons[q];
                            mons[q] = tempMon;

                            String tempDate = dts[p];
                            dts[p] = dts[q];
                            dts[q] = tempDate;

                            String tempNote = nts[p];
                            nts[p] = nts[q];
                            nts[q] = tempNote;

                            String tempType = typs[p];
                            typs[p] = typs[q];
                            typs[q] = tempType;

                            String tempAlarm = alms[p];
                            alms[p] = alms[q];
                            alms[q] = tempAlarm;

                            int tempIndex = idxs[p];
                            idxs[p] = idxs[q];
                            idxs[q] = tempIndex;
                        } else if (monthP == monthQ) {
                            if (Integer.parseInt(dts[p]) > Integer.parseInt(dts[q])) {
                                String tempDate = dts[p];
                                dts[p] = dts[q];
                                dts[q] = tempDate;

                                String tempMon = mons[p];
                                mons[p] = mons[q];
                                mons[q] = tempMon;

                                String tempNote = nts[p];
                                nts[p] = nts[q];
                                nts[q] = tempNote;

                                String tempType = typs[p];
                                typs[p] = typs[q];
                                typs[q] = tempType;

                                String tempAlarm = alms[p];
                                alms[p] = alms[q];
                                alms[q] = tempAlarm;

                                int tempIndex = idxs[p];
                                idxs[p] = idxs[q];
                                idxs[q] = tempIndex;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("err in sortReminders() :" + p + " > " + e);
        }
        // Adds every non-null position; these are the first count positions, all sorted.
        for (int i = 0; i < dts.length; i++) {
            if (dts[i] != null) {
                GamePlay.entries.addElement(new Reminder(dts[i], mons[i], nts[i], typs[i], alms[i], idxs[i]));
            }
        }
    }

    /**
     * Maps the month abbreviations used by reminders to 0 to 11; September is spelled Sept, and
     * any other string maps to 0 and sorts with January.
     */
    static int monthIndex(String month) {
        if (month.equals("Jan")) {
            return 0;
        }
        if (month.equals("Feb")) {
            return 1;
        }
        if (month.equals("Mar")) {
            return 2;
        }
        if (month.equals("Apr")) {
            return 3;
        }
        if (month.equals("May")) {
            return 4;
        }
        if (month.equals("Jun")) {
            return 5;
        }
        if (month.equals("Jul")) {
            return 6;
        }
        if (month.equals("Aug")) {
            return 7;
        }
        if (month.equals("Sept")) {
            return 8;
        }
        if (month.equals("Oct")) {
            return 9;
        }
        if (month.equals("Nov")) {
            return 10;
        }
        if (month.equals("Dec")) {
            return 11;
        } else {
            return 0;
        }
    }

    /*********** LOCATION MANAGER / MY CITY METHODS *************************/
    public final void openCityStore() {
        try {
            /* The city store is opened here, or created if it does not exist yet. */
            this.store = RecordStore.openRecordStore(this.cityStoreName, true);
        } catch (Exception e) {
            System.out.println("error in creating record :" + e);
        }
    }

    /**
     * Overwrites the existing record with id index using the string's bytes in the platform
     * encoding; setRecord throws for an id not yet in the store, and the store is closed on both
     * paths.
     */
    public final void setCityRecord(String s, int index) {
        try {
            openCityStore();
            this.cityData = s.getBytes();
            this.store.setRecord(index, this.cityData, 0, this.cityData.length);
            closeCityStore();
        } catch (Exception e) {
            System.out.println("error in adding record :" + e);
            closeCityStore();
        }
    }

    /**
     * Returns record index decoded with the same platform encoding, or null if reading fails.
     */
    public final String getCity(int index) {
        String s = null;
        try {
            openCityStore();
            // falls back to a default city while nothing is stored
            if (store.getNumRecords() <= 0) {
                closeCityStore();
                return "MUMBAI";
            }
            byte[] city = store.getRecord(index);
            s = new String(city);
            closeCityStore();
        } catch (Exception e) {
            System.out.println("error in getting record : " + e);
            closeCityStore();
        }
        return s;
    }

    /**
     * Errors are only printed, so callers can close on every path, including their error paths.
     */
    private void closeCityStore() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("error in getting record : " + e);
        }
    }
    /****************** MY CITY METHODS ENDS **************************/
} // CLASS END
