package d.j.a.a;

/** Stand-in for the alert-dialog library {@code d.j.a.a}: the button's click listener. */
public interface c_2 {

    void a();
}
