// Stand-in for linphone's Java API (org.linphone.core.Reason): the reasons a call ends with (None for a plain hang-up).
package org.linphone.core;

public final class Reason {
    public static final Reason None = new Reason("None");
    public static final Reason Declined = new Reason("Declined");
    public static final Reason NotFound = new Reason("NotFound");
    public static final Reason Media = new Reason("Media");

    private final String name;

    private Reason(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
