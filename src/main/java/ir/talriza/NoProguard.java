package ir.talriza;

/**
 * Marks the classes whose names and members must survive obfuscation.
 */
public interface NoProguard {
}
