package mivalia;

/**
 * Marker: a type that implements it keeps its name and members as written.
 */
public interface DontObfuscate {
}
