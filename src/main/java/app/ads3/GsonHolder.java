package app.ads3;

public abstract class GsonHolder {
    /**
     * One shared instance, created when the class is first loaded.
     */
    public static final com.google.gson.j GSON = new com.google.gson.j();
}
