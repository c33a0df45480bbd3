/*
 * Eagerly created singleton whose instance method h has an empty body.
 */
package unnamed;

public class GameServices
{
    private static final GameServices instance = new GameServices();

    public static GameServices a() {
        return GameServices.instance;
    }

    public void h() {
    }
}
