package C2;

// Stand-in for the consent SDK's lazy provider of ConsentInformation (zza_3 = get).
public class T_2 {
    private Object value;

    public T_2(Object value) {
        this.value = value;
    }

    public Object zza_3() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }
}
