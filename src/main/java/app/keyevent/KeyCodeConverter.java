package app.keyevent;

public abstract class KeyCodeConverter {
    // The key code is packed into the upper 32 bits.
    public static final long keyCodeToKey(int keyCode) {
        return Key.of((long) keyCode << 32 | 0 & 0xffffffffL);
    }

    /**
     * Inverse of keyCodeToKey: the shift drops the zero low 32 bits.
     */
    public static final int keyToKeyCode(long key) {
        return (int) (key >> 32);
    }
}
