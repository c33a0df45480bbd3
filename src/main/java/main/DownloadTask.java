/*
 * Runnable that fetches one URL through GameMidlet.fetchUrl and stores the returned body in
 * PreferenceStore under its key.
 */
package main;

import unnamed.PreferenceStore;

public class DownloadTask implements Runnable
{
    private final String key;
    private final String url;

    public DownloadTask(final String key, final String url) {
        this.key = key;
        this.url = url;
    }

    public void run() {
        final String body = GameMidlet.fetchUrl(this.url);
        // A null body leaves any earlier value under the key untouched.
        if (body != null) {
            PreferenceStore.a(this.key, body);
        }
    }
}
