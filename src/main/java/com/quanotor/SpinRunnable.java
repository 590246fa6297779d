package com.quanotor;

/**
 * Holds an AdvancedStartClickListener and, when run, appends threadTag to a StringBuilder in a
 * loop with no exit. run never returns, so it occupies whatever thread calls it, and for a
 * non-empty tag the builder keeps growing until allocation fails with OutOfMemoryError.
 */
class SpinRunnable implements Runnable {
    private static final String threadTag;
    final AdvancedStartClickListener task;

    // XOR-decodes the stored constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each char is XORed with the key for its position mod 5; position 2 uses key 18.
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        threadTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    SpinRunnable(AdvancedStartClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        StringBuilder logBuilder = new StringBuilder();
        // The loop has no break or return, so only a thrown error ends it.
        while (true) {
            logBuilder.append(threadTag);
        }
    }
}
