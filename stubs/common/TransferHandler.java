package common;

// Stand-in for cast internal session-transfer handler (state, getQueue, submit).
public class TransferHandler {
}
