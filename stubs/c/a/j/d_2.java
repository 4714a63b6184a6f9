package c.a.j;

/**
 * Stand-in for the OpenInstall SDK's logger factory: one logger for each class.
 */
public class d_2 {

    public static d_2 a(Class<?> cls) {
        return new d_2();
    }
}
