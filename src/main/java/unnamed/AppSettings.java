/*
 * Eagerly created singleton; its instance method b has an empty body.
 */
package unnamed;

public class AppSettings
{
    private static final AppSettings instance = new AppSettings();

    public static AppSettings a() {
        return AppSettings.instance;
    }

    public void b() {
    }
}
