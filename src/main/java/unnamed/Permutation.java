package unnamed;

/**
 * One fixed step of a bitsliced circuit over a shared {@link CipherState}.
 */
interface Permutation {
    /**
     * Writes its result into out rather than returning a new array.
     */
    void permute(byte[] in, byte[] out);
}
