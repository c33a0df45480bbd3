/*
 * Deletes every record store the MIDlet can list, then writes the version string under the avatar
 * key; c does nothing.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class Bootstrap
{
    public static void a() {
        final String[] names = RecordStore.listRecordStores();
        // listRecordStores returns null when no stores exist, which the loop condition guards.
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                RecordStore.deleteRecordStore(names[i]);
            }
            catch (Exception ex) {}
        }
        PreferenceStore.a("avatar", "1.9.1");
    }

    public static void c() {
    }
}
