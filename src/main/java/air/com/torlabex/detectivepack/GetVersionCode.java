/*
 * Prints the fixed version string 1.0.25 to standard output and exits.
 */
package air.com.torlabex.detectivepack;

public class GetVersionCode {

    public static void main(String[] args) {
        System.out.println("1.0.25");
    }

}
