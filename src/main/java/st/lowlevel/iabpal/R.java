package st.lowlevel.iabpal;

public final class R {

    private R() {
    }
}
