/*
 * Fills every declared field of CipherState with longs from a Random seeded with 7, so each run
 * starts from the same values. Each test runs one step through permute with empty byte arrays,
 * then checks relations between fields that the step writes last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;

/** Each bitsliced step, run through Permutation.permute, leaves the relations that its comments state. */
public class PermutationTest {
    private CipherState state;

    @Before
    public void fillState() throws Exception {
        state = new CipherState();
        Random random = new Random(7);
        // Every declared field must be a long that can be set from this package, since no
        // setAccessible call is made; any other field type makes setLong throw.
        for (Field field : CipherState.class.getDeclaredFields()) {
            field.setLong(state, random.nextLong());
        }
    }

    private void permute(Permutation permutation) {
        // Empty arrays are passed because the steps work on the shared state.
        permutation.permute(new byte[0], new byte[0]);
    }

    @Test
    public void cipherLeavesAndNotOfItsLastWords() {
        permute(new BitsliceCipher(state));
        // The two words are combined with AND-NOT in both directions.
        assertEquals(state.s53 & ~state.s45, state.s89);
        assertEquals(state.s45 & ~state.s53, state.s157);
    }

    @Test
    public void permutationLeavesUAsComplementOfBK() {
        permute(new BitslicePermutation(state));
        assertEquals(~state.bK, state.U);
    }

    @Test
    public void roundEndsWithBAFromBVAndAf() {
        permute(new BitsliceRound(state));
        // bV is checked first, and bA is then built from it and af.
        assertEquals((state.aT ^ (state.B | state.J)), state.bV);
        assertEquals(state.bV | state.af, state.bA);
    }

    @Test
    public void sboxLeavesPairsOfComplements() {
        permute(new BitsliceSbox(state));
        assertEquals(~state.bu, state.cs);
        assertEquals(~state.am, state.aE);
        assertEquals(~state.aI, state.cw);
    }

    @Test
    public void slicedRoundEndsWithCvAndCs() {
        permute(new BitslicedRound(state));
        assertEquals(state.e ^ (state.A & ~state.cz), state.cv);
        // cs is cleared wherever bu is set.
        assertEquals((state.at ^ (state.Q & ~(state.A & state.e))) & ~state.bu, state.cs);
    }

    @Test
    public void stateUpdaterEndsWithAndsOfW98AndW99() {
        permute(new StateUpdater(state));
        // The same two words, w98 and w99, feed AND, AND-NOT and XOR results.
        assertEquals(state.w98 & state.w99, state.w0);
        assertEquals(state.w98 & ~state.w99, state.w129);
        assertEquals(state.w98 ^ state.w99, state.w120);
    }
}
