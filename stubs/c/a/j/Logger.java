package c.a.j;

/**
 * Stand-in for the OpenInstall SDK's logger factory: one logger for each class.
 */
public class Logger {

    public static Logger getLogger(Class<?> cls) {
        return new Logger();
    }
}
