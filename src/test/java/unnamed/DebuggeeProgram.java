package unnamed;

/**
 * The program that the debugger tests start: it prints lines, then waits the
 * milliseconds given as its argument, if any.
 */
public final class DebuggeeProgram {

    public static void main(String[] args) throws InterruptedException {
        System.out.println("first line");
        System.err.println("an error line");
        System.out.println("last line");
        if (args.length > 0) {
            Thread.sleep(Long.parseLong(args[0]));
        }
    }
}
