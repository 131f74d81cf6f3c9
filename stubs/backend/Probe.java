/* Start-up probe of the stand-in backend (used by start.sh): GETs one URL over HTTPS with the JVM's
   trust store and host file settings, exits 0 on HTTP 200. */
public class Probe {
    public static void main(String[] a) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(a[0]).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        System.exit(c.getResponseCode() == 200 ? 0 : 1);
    }
}
