// Stand-in for linphone's Java API (org.linphone.core.LinphoneCall): one call with its state.
package org.linphone.core;

/**
 * Defines only eight of linphone's call states, with its own numbering, so value() need not match
 * what the library reports.
 */
public interface LinphoneCall {
    State getState();

    LinphoneAddress getRemoteAddress();

    LinphoneCallParams getCurrentParamsCopy();

    boolean cameraEnabled();

    ErrorInfo getErrorInfo();

    Reason getReason();

    final class State {
        public static final State IncomingReceived = new State(1, "IncomingReceived");
        public static final State OutgoingInit = new State(2, "OutgoingInit");
        public static final State OutgoingProgress = new State(3, "OutgoingProgress");
        public static final State Connected = new State(4, "Connected");
        public static final State StreamsRunning = new State(5, "StreamsRunning");
        public static final State Error = new State(6, "Error");
        public static final State CallEnd = new State(7, "CallEnd");
        public static final State CallReleased = new State(8, "CallReleased");

        private final int value;
        private final String name;

        private State(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
