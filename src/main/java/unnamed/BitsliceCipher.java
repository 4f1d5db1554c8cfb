/*
 * Applies a fixed network of bitwise AND, OR, XOR and AND-NOT steps to the integer words of a
 * shared CipherState, and writes every intermediate and every result back into fields of that same
 * object. No step shifts or rotates, so bit k of each word depends only on bit k of the words it
 * reads, and each bit position of the state fields is an independent lane. BitsliceCipher keeps
 * the state reference it was built with. Each permute call runs the whole sequence once, top to
 * bottom, starting from whatever the words hold at that moment; "on entry" below means the value a
 * word held when permute began. The byte arrays passed to permute play no part.
 */
package unnamed;

/**
 * Bitsliced transformation that updates the words of a {@link CipherState} in place.
 */
final class BitsliceCipher implements Permutation {
    /**
     * Every read and write in permute goes through this reference. Any other holder of the same
     * CipherState sees the updated words after a call, and a second call starts from those words,
     * not from the ones the first call began with.
     */
    private CipherState state;

    /**
     * The reference is stored as given. A null state is accepted here but makes the first field
     * access in permute throw.
     */
    BitsliceCipher (CipherState state) {
        this.state = state;
    }

    @Override
    /**
     * Runs one pass of the bitsliced network over the shared state. Neither array is read or written;
     * all work happens on the state words.
     */
    public final void permute (byte[] input, byte[] output) {
        // Across these two steps s160 becomes the three-way XOR s120 ^ s160 ^ s25. It is read
        // once, by the fold into s148, before s160 is reassigned to s1 ^ s55 ^ s39 a few steps
        // later.
        this.state.s160 = this.state.s120 ^ this.state.s160;
        this.state.s160 = this.state.s160 ^ this.state.s25;
        this.state.s148 = this.state.s160 ^ this.state.s148;
        // s121 becomes s150 ^ (s25 & s121). This must run before s150 is reassigned just below,
        // because it needs the value s150 held on entry.
        this.state.s121 = this.state.s25 & this.state.s121;
        this.state.s121 = this.state.s150 ^ this.state.s121;
        // s150 = s1 ^ s55 is a shared term. It feeds s160 and both s120 chains, and later the s135
        // chain together with s147 = s55 & s1.
        this.state.s150 = this.state.s1 ^ this.state.s55;
        this.state.s160 = this.state.s150 ^ this.state.s39;
        // The pair computes (s39 | s150) ^ s150, which equals s39 & ~s150. With s39 = 1, s150 = 0
        // the bit is 1 ^ 0 = 1; with both 1 it is 1 ^ 1 = 0. The result is folded into s73 next.
        this.state.s120 = this.state.s39 | this.state.s150;
        this.state.s120 = this.state.s150 ^ this.state.s120;
        this.state.s73 = this.state.s120 ^ this.state.s73;
        // s39 | s150 is recomputed because s120 was replaced by the AND-NOT form above. The chain
        // yields s155 ^ ((s39 | s150) & ~s63), which s145 absorbs; s155 must still hold its entry
        // value here, since it is overwritten later in the pass.
        this.state.s120 = this.state.s39 | this.state.s150;
        this.state.s120 = this.state.s120 & ~this.state.s63;
        this.state.s120 = this.state.s155 ^ this.state.s120;
        this.state.s145 = this.state.s120 ^ this.state.s145;
        // Nested chain: s120 = s73 ^ (s47 | (s138 ^ (s63 | (s55 ^ (s1 & ~s39))))). The s73 it uses
        // already includes s39 & ~s150, so this chain has to come after that fold and before s73
        // is reassigned below.
        this.state.s120 = this.state.s1 & ~this.state.s39;
        this.state.s120 = this.state.s55 ^ this.state.s120;
        this.state.s120 = this.state.s63 | this.state.s120;
        this.state.s120 = this.state.s138 ^ this.state.s120;
        this.state.s120 = this.state.s47 | this.state.s120;
        this.state.s120 = this.state.s73 ^ this.state.s120;
        // s73 is rebuilt as s121 ^ (s63 & ~(s147 ^ ((s1 ^ s17) & s25))). It reads s147 before s147
        // is replaced with s55 & s1, so moving these steps below that assignment would change the
        // result.
        this.state.s73 = this.state.s1 ^ this.state.s17;
        this.state.s73 = this.state.s73 & this.state.s25;
        this.state.s73 = this.state.s147 ^ this.state.s73;
        this.state.s73 = this.state.s63 & ~this.state.s73;
        this.state.s73 = this.state.s121 ^ this.state.s73;
        // s99 absorbs the new s73, and s26 then absorbs the updated s99. s26 therefore ends as its
        // entry value ^ s99 on entry ^ s73, and every later read of s26 in this pass sees that
        // value.
        this.state.s99 = this.state.s73 ^ this.state.s99;
        this.state.s26 = this.state.s99 ^ this.state.s26;
        // Two masks of the new s26 against s42 are saved: s99 = s26 & ~s42 and s73 = s42 | s26.
        // Both are extended by further XOR steps once s4 has been updated much later.
        this.state.s99 = this.state.s26 & ~this.state.s42;
        this.state.s73 = this.state.s42 | this.state.s26;
        // s147 = s55 & s1 is the shared product from which the s138, s135 and s91 chains start;
        // s135 and then s70 absorb it by XOR right away.
        this.state.s147 = this.state.s55 & this.state.s1;
        // s138 = (s141 ^ (s147 & s63)) & ~s47, using s141 on entry. Clearing the s47 bits means
        // only lanes where s47 is 0 carry this term into the s60 fold.
        this.state.s138 = this.state.s147 & this.state.s63;
        this.state.s138 = this.state.s141 ^ this.state.s138;
        this.state.s138 = this.state.s138 & ~this.state.s47;
        this.state.s135 = this.state.s147 ^ this.state.s135;
        this.state.s70 = this.state.s135 ^ this.state.s70;
        this.state.s70 = this.state.s47 | this.state.s70;
        // With s147 = s55 & s1 and s150 = s1 ^ s55, this chain gives s160 ^ (s63 | (s150 ^ (s147 &
        // ~s39))), where s160 is s1 ^ s55 ^ s39. s85 absorbs the value before s135 is reassigned.
        this.state.s135 = this.state.s147 & ~this.state.s39;
        this.state.s135 = this.state.s150 ^ this.state.s135;
        this.state.s135 = this.state.s63 | this.state.s135;
        this.state.s135 = this.state.s160 ^ this.state.s135;
        // s58 absorbs s72 ^ ((s135 ^ s85) | s31). s85 and s72 are then reused at once for s42 &
        // ~s58 and s26 & ~s58, so their entry values are gone after this point.
        this.state.s85 = this.state.s135 ^ this.state.s85;
        this.state.s85 = this.state.s85 | this.state.s31;
        this.state.s85 = this.state.s72 ^ this.state.s85;
        this.state.s58 = this.state.s85 ^ this.state.s58;
        this.state.s85 = this.state.s42 & ~this.state.s58;
        this.state.s72 = this.state.s26 & ~this.state.s58;
        // s135 = s91 ^ (s39 | s147) reads s91 before the next step redefines it, so the order of
        // these two assignments matters.
        this.state.s135 = this.state.s39 | this.state.s147;
        this.state.s135 = this.state.s91 ^ this.state.s135;
        // (s147 & ~s39) ^ s147 equals s147 & s39. For s147 = 1, s39 = 0 the steps give 1, then 1 ^
        // 1 = 0; for s147 = 1, s39 = 1 they give 0, then 0 ^ 1 = 1. So s91 ends as s55 & s1 & s39.
        this.state.s91 = this.state.s147 & ~this.state.s39;
        this.state.s91 = this.state.s147 ^ this.state.s91;
        // This chain folds s120 ^ (s31 | (s138 ^ s89 ^ (s91 & ~s63))) into s60, where s138 is the
        // s47-masked term and s89 still holds its entry value. The updated s60 is then combined
        // with s6, s14 and s38 over the following run of steps.
        this.state.s150 = this.state.s91 & ~this.state.s63;
        this.state.s150 = this.state.s89 ^ this.state.s150;
        this.state.s138 = this.state.s150 ^ this.state.s138;
        this.state.s138 = this.state.s138 | this.state.s31;
        this.state.s138 = this.state.s120 ^ this.state.s138;
        this.state.s60 = this.state.s138 ^ this.state.s60;
        // s138 = s6 & s60 is kept until it is XORed with s38 | s60 and used as s14 & ~(...)
        // further down.
        this.state.s138 = this.state.s6 & this.state.s60;
        // s120 = s60 ^ (s6 & ~s60 & s14). Where s60 is 1 the AND-NOT term is 0 and the result is
        // 1; where s60 is 0 the result is s6 & s14.
        this.state.s120 = this.state.s6 & ~this.state.s60;
        this.state.s120 = this.state.s120 & this.state.s14;
        this.state.s120 = this.state.s60 ^ this.state.s120;
        this.state.s111 = this.state.s60 ^ this.state.s111;
        this.state.s150 = this.state.s60 & ~this.state.s38;
        // s89 and s150 both receive s6 & s60 & ~s38, since s150 already holds s60 & ~s38. s89
        // keeps that product for the s30 step later, while s150 becomes s60 ^ product straight
        // away and is folded into s161.
        this.state.s89 = this.state.s6 & this.state.s150;
        this.state.s150 = this.state.s6 & this.state.s150;
        this.state.s150 = this.state.s60 ^ this.state.s150;
        this.state.s161 = this.state.s150 ^ this.state.s161;
        // After s161 has taken the unmasked value, s150 is masked with ~s14 and XORed with s60
        // again. It is next read when s30 gates it and s83 is mixed in.
        this.state.s150 = this.state.s150 & ~this.state.s14;
        this.state.s150 = this.state.s60 ^ this.state.s150;
        // s141 = s38 & ~s60. The next two steps compute s141 ^ (s6 & s141), which equals s141 &
        // ~s6: with s141 = 1, s6 = 1 the XOR gives 1 ^ 1 = 0. After the ~s14 mask, s155 = s38 &
        // ~s60 & ~s6 & ~s14.
        this.state.s141 = this.state.s38 & ~this.state.s60;
        this.state.s155 = this.state.s6 & this.state.s141;
        this.state.s155 = this.state.s141 ^ this.state.s155;
        this.state.s155 = this.state.s155 & ~this.state.s14;
        // s141 becomes s111 ^ (s14 & ~(s6 & s38 & ~s60)), where s111 already includes the s60
        // fold. This must run before s111 is reused as s38 | s60.
        this.state.s141 = this.state.s6 & this.state.s141;
        this.state.s141 = this.state.s14 & ~this.state.s141;
        this.state.s141 = this.state.s111 ^ this.state.s141;
        // From here s111 is a scratch word: first s38 | s60, then s38 & s60. s106 captures s6 &
        // ~(s38 | s60) from the first form before it is replaced.
        this.state.s111 = this.state.s38 | this.state.s60;
        this.state.s106 = this.state.s6 & ~this.state.s111;
        // s138 = s14 & ~((s38 | s60) ^ (s6 & s60)), combining the s6 & s60 word saved earlier with
        // the current s111.
        this.state.s138 = this.state.s111 ^ this.state.s138;
        this.state.s138 = this.state.s14 & ~this.state.s138;
        // Here s111 & ~s60 reduces to s38 & ~s60, so s132 = (s38 | s60) ^ (s6 & ~(s38 & ~s60)).
        this.state.s132 = this.state.s111 & ~this.state.s60;
        this.state.s132 = this.state.s6 & ~this.state.s132;
        this.state.s132 = this.state.s111 ^ this.state.s132;
        // s111 = s38 & s60, and s97 = s14 | ((s38 & s60) ^ s6).
        this.state.s111 = this.state.s38 & this.state.s60;
        this.state.s97 = this.state.s111 ^ this.state.s6;
        this.state.s97 = this.state.s14 | this.state.s97;
        // With s111 = s38 & s60, s60 & ~s111 is s60 & ~s38. For s60 = 1, s38 = 1 it is 0; for s60
        // = 1, s38 = 0 it is 1.
        this.state.s108 = this.state.s60 & ~this.state.s111;
        // s110 = s6 & ~(s60 & ~s38). s66 takes its s14 mask before s110 is widened by s14 and
        // XORed with s159's entry value.
        this.state.s110 = this.state.s6 & ~this.state.s108;
        this.state.s66 = this.state.s110 & this.state.s14;
        this.state.s110 = this.state.s14 | this.state.s110;
        this.state.s110 = this.state.s159 ^ this.state.s110;
        // s108 is rewritten as (s38 & s60) ^ (s6 & ~(s60 & ~s38)) and XORed into s97. s110 has
        // already read the older s108, so these two steps cannot move above it.
        this.state.s108 = this.state.s6 & ~this.state.s108;
        this.state.s108 = this.state.s111 ^ this.state.s108;
        this.state.s97 = this.state.s108 ^ this.state.s97;
        // s92 = s159 ^ (s14 & ((s38 & s60) ^ s92)), again reading s159 on entry. s159 is
        // overwritten in the next step, so this is its last use in that role.
        this.state.s92 = this.state.s111 ^ this.state.s92;
        this.state.s92 = this.state.s14 & this.state.s92;
        this.state.s92 = this.state.s159 ^ this.state.s92;
        // s159 = s38 ^ s60 feeds s136 = (s38 & s60) ^ (s6 & ~(s38 ^ s60)), which completes s138.
        // s159 is then widened to s38 ^ s60 ^ s6 and XORed into s66.
        this.state.s159 = this.state.s38 ^ this.state.s60;
        this.state.s136 = this.state.s6 & ~this.state.s159;
        this.state.s136 = this.state.s111 ^ this.state.s136;
        this.state.s138 = this.state.s136 ^ this.state.s138;
        this.state.s159 = this.state.s159 ^ this.state.s6;
        this.state.s66 = this.state.s159 ^ this.state.s66;
        // This chain folds s145 ^ ((s109 ^ (s47 | (s91 ^ s157))) & ~s31) into s10. s145 is the
        // word updated near the start, and s109 and s157 still hold their entry values at this
        // point.
        this.state.s157 = this.state.s91 ^ this.state.s157;
        this.state.s157 = this.state.s47 | this.state.s157;
        this.state.s157 = this.state.s109 ^ this.state.s157;
        this.state.s157 = this.state.s157 & ~this.state.s31;
        this.state.s157 = this.state.s145 ^ this.state.s157;
        this.state.s10 = this.state.s157 ^ this.state.s10;
        // Since s147 holds s55 & s1, s55 & ~s147 is s55 & ~s1; for s55 = 1, s1 = 1 it is 0. The
        // chain yields s147 = s154 ^ (s39 | (s55 & ~s1)), reading s154 before s154 is redefined
        // below.
        this.state.s147 = this.state.s55 & ~this.state.s147;
        this.state.s147 = this.state.s39 | this.state.s147;
        this.state.s147 = this.state.s154 ^ this.state.s147;
        // s154 = s160 ^ (s63 & ~s147), with s160 = s1 ^ s55 ^ s39. s64 absorbs it, and s64 reaches
        // s8 two steps later.
        this.state.s154 = this.state.s63 & ~this.state.s147;
        this.state.s154 = this.state.s160 ^ this.state.s154;
        this.state.s64 = this.state.s154 ^ this.state.s64;
        // The s147 chain continues as s135 ^ (s147 & ~s63), where s135 is the s91 ^ (s39 | s147)
        // word. s8 then absorbs s64 ^ ((s147 ^ s70) & ~s31).
        this.state.s147 = this.state.s147 & ~this.state.s63;
        this.state.s147 = this.state.s135 ^ this.state.s147;
        this.state.s70 = this.state.s147 ^ this.state.s70;
        this.state.s70 = this.state.s70 & ~this.state.s31;
        this.state.s70 = this.state.s64 ^ this.state.s70;
        this.state.s8 = this.state.s70 ^ this.state.s8;
        // Once s8 is updated, its products with s32 are spread over several words: s70, s160 and
        // s145 take s8 & ~s32, and s64, s154 and s157 take s8 & s32. Each copy then goes down its
        // own chain.
        this.state.s70 = this.state.s8 & ~this.state.s32;
        this.state.s64 = this.state.s8 & this.state.s32;
        // s147 and s135 both get s8 & s32 & ~s24, since s64 was just set to s8 & s32.
        this.state.s147 = this.state.s64 & ~this.state.s24;
        this.state.s135 = this.state.s64 & ~this.state.s24;
        this.state.s154 = this.state.s8 & this.state.s32;
        // (s8 & ~s32) ^ s32 equals s8 | s32. s8 = 1, s32 = 0 gives 1 ^ 0 = 1, and s8 = 0, s32 = 1
        // gives 0 ^ 1 = 1, so s160 = s8 | s32.
        this.state.s160 = this.state.s8 & ~this.state.s32;
        this.state.s160 = this.state.s32 ^ this.state.s160;
        this.state.s157 = this.state.s8 & this.state.s32;
        this.state.s145 = this.state.s8 & ~this.state.s32;
        // s109 = s9 & ~s1 uses s9's entry value. The same s109 is folded into s126 here and into
        // s67 further down.
        this.state.s109 = this.state.s9 & ~this.state.s1;
        // s126 = s121 ^ ((s109 ^ s126) & ~s63), where s121 is s150 ^ (s25 & s121) from the start.
        // It passes through s151 into s30, which drives the next block.
        this.state.s126 = this.state.s109 ^ this.state.s126;
        this.state.s126 = this.state.s126 & ~this.state.s63;
        this.state.s126 = this.state.s121 ^ this.state.s126;
        this.state.s151 = this.state.s126 ^ this.state.s151;
        this.state.s30 = this.state.s151 ^ this.state.s30;
        // s89, s132 and s155 are each ORed with the new s30 and XORed with a partner built from
        // s60, s6 and s14. Where s30 is 1 the OR forces 1, so the result there is the complement
        // of the partner.
        this.state.s89 = this.state.s30 | this.state.s89;
        this.state.s89 = this.state.s120 ^ this.state.s89;
        this.state.s132 = this.state.s30 | this.state.s132;
        this.state.s132 = this.state.s108 ^ this.state.s132;
        this.state.s155 = this.state.s30 | this.state.s155;
        this.state.s155 = this.state.s97 ^ this.state.s155;
        this.state.s143 = this.state.s30 ^ this.state.s143;
        // (s0 | s30) & ~s30 is s0 & ~s30: for s0 = 1, s30 = 1 it is 0; for s0 = 1, s30 = 0 it is
        // 1. s97 keeps s0 | s30 for the s151 and s126 steps.
        this.state.s97 = this.state.s0 | this.state.s30;
        this.state.s108 = this.state.s97 & ~this.state.s30;
        this.state.s120 = this.state.s54 & ~this.state.s108;
        this.state.s120 = this.state.s0 ^ this.state.s120;
        // s151 = (s0 | s30) ^ (s54 & ~(s0 | s30)), which is s0 | s30 | s54, because the XOR only
        // adds s54 bits where the OR was 0.
        this.state.s151 = this.state.s54 & ~this.state.s97;
        this.state.s151 = this.state.s97 ^ this.state.s151;
        this.state.s126 = this.state.s54 & ~this.state.s97;
        // s121 = s0 & s30 and, below, s81 = s0 & ~s30 are each ANDed with s54 several times. The
        // copies in s91, s159, s136, s119, s87, s96 and s163 go on to different partners.
        this.state.s121 = this.state.s0 & this.state.s30;
        this.state.s91 = this.state.s54 & this.state.s121;
        this.state.s91 = this.state.s0 ^ this.state.s91;
        this.state.s159 = this.state.s54 & this.state.s121;
        this.state.s136 = this.state.s54 & this.state.s121;
        this.state.s136 = this.state.s30 ^ this.state.s136;
        this.state.s81 = this.state.s0 & ~this.state.s30;
        this.state.s126 = this.state.s81 ^ this.state.s126;
        this.state.s119 = this.state.s54 & this.state.s81;
        this.state.s77 = this.state.s81 ^ this.state.s54;
        this.state.s87 = this.state.s54 & this.state.s81;
        this.state.s87 = this.state.s30 ^ this.state.s87;
        this.state.s96 = this.state.s54 & this.state.s81;
        this.state.s163 = this.state.s54 & this.state.s81;
        this.state.s163 = this.state.s121 ^ this.state.s163;
        // s81 itself becomes s54 & s0 & ~s30 only after every step that needed plain s0 & ~s30 has
        // read it.
        this.state.s81 = this.state.s54 & this.state.s81;
        // Here s111 still holds s38 & s60 and s106 holds s6 & ~(s38 | s60). The new s111 is (s38 &
        // s60 & ~s30) ^ that s106, after which s106 becomes (s54 & s30) ^ (s0 & s30).
        this.state.s111 = this.state.s111 & ~this.state.s30;
        this.state.s111 = this.state.s106 ^ this.state.s111;
        this.state.s106 = this.state.s54 & this.state.s30;
        this.state.s106 = this.state.s121 ^ this.state.s106;
        // s164 = s30 & ~s0 is XORed into s119 before it is narrowed to s54 & s30 & ~s0, so those
        // two words carry different forms of it.
        this.state.s164 = this.state.s30 & ~this.state.s0;
        this.state.s119 = this.state.s164 ^ this.state.s119;
        this.state.s164 = this.state.s54 & this.state.s164;
        // s138, s161 and s110 are each gated by s30 and combined with a partner from the s60
        // block: s141 ^ (s30 | s138), s92 ^ (s161 & ~s30) and s66 ^ (s110 & ~s30).
        this.state.s138 = this.state.s30 | this.state.s138;
        this.state.s138 = this.state.s141 ^ this.state.s138;
        this.state.s141 = this.state.s54 & this.state.s30;
        this.state.s141 = this.state.s0 ^ this.state.s141;
        this.state.s161 = this.state.s161 & ~this.state.s30;
        this.state.s161 = this.state.s92 ^ this.state.s161;
        this.state.s110 = this.state.s110 & ~this.state.s30;
        this.state.s110 = this.state.s66 ^ this.state.s110;
        // s66 = s0 ^ s30 yields s92 = s54 & ~(s0 ^ s30) and is XORed into s164 and s96. Only then
        // does it become s0 ^ (s54 & ~(s0 ^ s30)), because those reads need the unmasked form.
        this.state.s66 = this.state.s0 ^ this.state.s30;
        this.state.s92 = this.state.s54 & ~this.state.s66;
        this.state.s164 = this.state.s66 ^ this.state.s164;
        this.state.s96 = this.state.s66 ^ this.state.s96;
        this.state.s66 = this.state.s54 & ~this.state.s66;
        this.state.s66 = this.state.s0 ^ this.state.s66;
        // s150 = s83 ^ (s150 & ~s30). It is read again when s22 gates s89.
        this.state.s150 = this.state.s150 & ~this.state.s30;
        this.state.s150 = this.state.s83 ^ this.state.s150;
        // s67, s122 and s95 each absorb the word before them, so s95 ends as its entry value ^
        // s122 ^ s67 ^ s109, taking the first three as they stood on entry. s40 then absorbs s13 ^
        // (s33 & ~s95).
        this.state.s67 = this.state.s109 ^ this.state.s67;
        this.state.s122 = this.state.s67 ^ this.state.s122;
        this.state.s95 = this.state.s122 ^ this.state.s95;
        this.state.s95 = this.state.s33 & ~this.state.s95;
        this.state.s95 = this.state.s13 ^ this.state.s95;
        this.state.s40 = this.state.s95 ^ this.state.s40;
        // s95 and s13 both get s24 & ~s40, and s122 and s67 both get s40 | s24. Each copy is
        // extended separately once s2 is updated.
        this.state.s95 = this.state.s24 & ~this.state.s40;
        this.state.s13 = this.state.s24 & ~this.state.s40;
        this.state.s122 = this.state.s40 | this.state.s24;
        this.state.s67 = this.state.s40 | this.state.s24;
        // (s17 | s1) ^ s1 equals s17 & ~s1: with s17 = 1, s1 = 1 it gives 1 ^ 1 = 0; with s17 = 1,
        // s1 = 0 it gives 1. After the s25 mask, s109 = s17 & ~s1 & s25.
        this.state.s109 = this.state.s17 | this.state.s1;
        this.state.s109 = this.state.s1 ^ this.state.s109;
        this.state.s109 = this.state.s109 & this.state.s25;
        // s12 absorbs s148 ^ (s33 & ~(s90 ^ s156 ^ s109)). s148 carries the three-way s160 term
        // from the first steps, and s90 keeps the accumulated value.
        this.state.s109 = this.state.s156 ^ this.state.s109;
        this.state.s90 = this.state.s109 ^ this.state.s90;
        this.state.s90 = this.state.s33 & ~this.state.s90;
        this.state.s90 = this.state.s148 ^ this.state.s90;
        this.state.s12 = this.state.s90 ^ this.state.s12;
        // s104 is masked with s2 as it stood on entry, so this chain must come before the fold
        // that updates s2. s37 absorbs s124 ^ (s56 | (s80 ^ s139 ^ (s104 & ~s2))).
        this.state.s104 = this.state.s104 & ~this.state.s2;
        this.state.s104 = this.state.s139 ^ this.state.s104;
        this.state.s80 = this.state.s104 ^ this.state.s80;
        this.state.s80 = this.state.s56 | this.state.s80;
        this.state.s80 = this.state.s124 ^ this.state.s80;
        this.state.s37 = this.state.s80 ^ this.state.s37;
        // From here s37 gates many words: each takes s37 & x or s37 & ~x, XORs a partner, and is
        // often then masked by s61 or s130. In lanes where s37 is 0 the gated term clears, so only
        // the partner's value is left before masking.
        this.state.s68 = this.state.s37 & this.state.s68;
        this.state.s68 = this.state.s18 ^ this.state.s68;
        this.state.s68 = this.state.s68 | this.state.s61;
        // s18 and, later, s75 itself are both built from s37 & s75. s18 must read s75 before s75
        // is overwritten with that product.
        this.state.s18 = this.state.s37 & this.state.s75;
        this.state.s18 = this.state.s65 ^ this.state.s18;
        this.state.s18 = this.state.s130 | this.state.s18;
        this.state.s140 = this.state.s37 & this.state.s140;
        this.state.s140 = this.state.s94 ^ this.state.s140;
        this.state.s78 = this.state.s37 & ~this.state.s78;
        this.state.s78 = this.state.s128 ^ this.state.s78;
        this.state.s74 = this.state.s37 & this.state.s74;
        this.state.s74 = this.state.s76 ^ this.state.s74;
        this.state.s74 = this.state.s74 | this.state.s61;
        // s37 & ~s118 is formed twice: here into s76, and later into s118 itself. This step still
        // sees s118 as it stood on entry.
        this.state.s76 = this.state.s37 & ~this.state.s118;
        this.state.s76 = this.state.s79 ^ this.state.s76;
        this.state.s18 = this.state.s76 ^ this.state.s18;
        this.state.s75 = this.state.s37 & this.state.s75;
        this.state.s75 = this.state.s144 ^ this.state.s75;
        this.state.s75 = this.state.s130 | this.state.s75;
        this.state.s125 = this.state.s37 & this.state.s125;
        this.state.s125 = this.state.s71 ^ this.state.s125;
        this.state.s125 = this.state.s125 & ~this.state.s61;
        this.state.s84 = this.state.s37 & ~this.state.s84;
        this.state.s84 = this.state.s69 ^ this.state.s84;
        // s16 absorbs s84 ^ s68, that is, the s69-based gated word and the s61-ORed s18 word.
        this.state.s68 = this.state.s84 ^ this.state.s68;
        this.state.s16 = this.state.s68 ^ this.state.s16;
        // s68 = s32 & s16, so s32 & ~s68 is s32 & ~s16, and s84 becomes (s32 & s16) ^ (s8 & ~(s32
        // & ~s16)). Meanwhile s157 becomes s24 | ((s32 & s16) ^ (s8 & s32)).
        this.state.s68 = this.state.s32 & this.state.s16;
        this.state.s157 = this.state.s68 ^ this.state.s157;
        this.state.s157 = this.state.s24 | this.state.s157;
        this.state.s84 = this.state.s32 & ~this.state.s68;
        this.state.s84 = this.state.s8 & ~this.state.s84;
        this.state.s84 = this.state.s68 ^ this.state.s84;
        this.state.s69 = this.state.s8 & this.state.s68;
        // s71 = s8 & s16 is used twice: s144 = s160 ^ (s71 & ~s24), with s160 = s8 | s32, and then
        // s71 widens to s24 | s71.
        this.state.s71 = this.state.s8 & this.state.s16;
        this.state.s144 = this.state.s71 & ~this.state.s24;
        this.state.s144 = this.state.s160 ^ this.state.s144;
        this.state.s71 = this.state.s24 | this.state.s71;
        // s76 = (s32 & ~s16) ^ s8. s135, which holds s8 & s32 & ~s24, absorbs it and is then
        // masked by ~s0.
        this.state.s76 = this.state.s32 & ~this.state.s16;
        this.state.s76 = this.state.s76 ^ this.state.s8;
        this.state.s135 = this.state.s76 ^ this.state.s135;
        this.state.s135 = this.state.s135 & ~this.state.s0;
        // s79 = s16 & ~s32. s128 becomes s84 ^ (s24 | ((s32 & s16) ^ (s8 & s16 & ~s32))).
        this.state.s79 = this.state.s16 & ~this.state.s32;
        this.state.s128 = this.state.s8 & this.state.s79;
        this.state.s128 = this.state.s68 ^ this.state.s128;
        this.state.s128 = this.state.s24 | this.state.s128;
        this.state.s128 = this.state.s84 ^ this.state.s128;
        // s154, which holds s8 & s32, absorbs s79. It then feeds s84 = s144 ^ ((s70 ^ (s154 &
        // ~s24)) & ~s0) and is itself rewritten as s0 | (s70 ^ (s24 & ~s154)); the s84 step must
        // come first.
        this.state.s154 = this.state.s79 ^ this.state.s154;
        this.state.s84 = this.state.s154 & ~this.state.s24;
        this.state.s84 = this.state.s70 ^ this.state.s84;
        this.state.s84 = this.state.s84 & ~this.state.s0;
        this.state.s84 = this.state.s144 ^ this.state.s84;
        this.state.s154 = this.state.s24 & ~this.state.s154;
        this.state.s154 = this.state.s70 ^ this.state.s154;
        this.state.s154 = this.state.s0 | this.state.s154;
        // s144 captures s79 & ~s0 before s79 is widened to s79 | s24.
        this.state.s144 = this.state.s79 & ~this.state.s0;
        this.state.s79 = this.state.s79 | this.state.s24;
        // s68 = s16 | s32. s94 briefly holds s68 ^ s8, which goes into s157, and then s68 & ~s32,
        // which reduces to s16 & ~s32.
        this.state.s68 = this.state.s16 | this.state.s32;
        this.state.s94 = this.state.s68 ^ this.state.s8;
        this.state.s157 = this.state.s94 ^ this.state.s157;
        this.state.s94 = this.state.s68 & ~this.state.s32;
        this.state.s145 = this.state.s94 ^ this.state.s145;
        // s65 takes s145 | s24 before s145 is ORed in place with the same s24, so both forms of
        // the value are used.
        this.state.s65 = this.state.s145 | this.state.s24;
        this.state.s65 = this.state.s64 ^ this.state.s65;
        this.state.s65 = this.state.s65 & ~this.state.s0;
        this.state.s145 = this.state.s145 | this.state.s24;
        this.state.s145 = this.state.s76 ^ this.state.s145;
        this.state.s154 = this.state.s145 ^ this.state.s154;
        // s68 ^ (s8 & ~s68) equals s68 | s8 = s8 | s16 | s32. With s68 = 0, s8 = 1 it gives 0 ^ 1
        // = 1; with s68 = 1 the AND-NOT term is 0 and the result stays 1. s145 then becomes s160 ^
        // (s24 & ~(s8 | s16 | s32)).
        this.state.s145 = this.state.s8 & ~this.state.s68;
        this.state.s145 = this.state.s68 ^ this.state.s145;
        this.state.s145 = this.state.s24 & ~this.state.s145;
        this.state.s145 = this.state.s160 ^ this.state.s145;
        this.state.s144 = this.state.s145 ^ this.state.s144;
        // s145 = s16 ^ s32 is XORed in turn into the s8 product in s160, into s71, into s147 and
        // into s69. The s69 result, masked by s24 and XORed with s70, completes s65.
        this.state.s145 = this.state.s16 ^ this.state.s32;
        this.state.s160 = this.state.s8 & this.state.s145;
        this.state.s160 = this.state.s94 ^ this.state.s160;
        this.state.s79 = this.state.s160 ^ this.state.s79;
        this.state.s79 = this.state.s79 & ~this.state.s0;
        this.state.s79 = this.state.s128 ^ this.state.s79;
        this.state.s71 = this.state.s145 ^ this.state.s71;
        this.state.s135 = this.state.s71 ^ this.state.s135;
        this.state.s147 = this.state.s145 ^ this.state.s147;
        this.state.s147 = this.state.s0 | this.state.s147;
        this.state.s147 = this.state.s157 ^ this.state.s147;
        this.state.s69 = this.state.s145 ^ this.state.s69;
        this.state.s69 = this.state.s24 & this.state.s69;
        this.state.s69 = this.state.s70 ^ this.state.s69;
        this.state.s65 = this.state.s69 ^ this.state.s65;
        // More s37 gating: s75 absorbs s131 ^ (s37 & s115), and s118 becomes (s133 ^ (s37 &
        // ~s118)) | s130, using s115, s131 and s133 as they stood on entry.
        this.state.s115 = this.state.s37 & this.state.s115;
        this.state.s115 = this.state.s131 ^ this.state.s115;
        this.state.s75 = this.state.s115 ^ this.state.s75;
        this.state.s118 = this.state.s37 & ~this.state.s118;
        this.state.s118 = this.state.s133 ^ this.state.s118;
        this.state.s118 = this.state.s118 | this.state.s130;
        // s22 absorbs s78 ^ ((s114 ^ (s37 & ~s107)) & ~s61), where s78 is s128 ^ (s37 & ~s78) from
        // the earlier gating.
        this.state.s107 = this.state.s37 & ~this.state.s107;
        this.state.s107 = this.state.s114 ^ this.state.s107;
        this.state.s107 = this.state.s107 & ~this.state.s61;
        this.state.s107 = this.state.s78 ^ this.state.s107;
        this.state.s22 = this.state.s107 ^ this.state.s22;
        // s111, s89, s132 and s161 are each gated by s22 and XORed with a partner, then folded
        // into s29, s33, s51 and s55 respectively.
        this.state.s111 = this.state.s22 & ~this.state.s111;
        this.state.s111 = this.state.s110 ^ this.state.s111;
        this.state.s29 = this.state.s111 ^ this.state.s29;
        this.state.s89 = this.state.s89 & this.state.s22;
        this.state.s89 = this.state.s150 ^ this.state.s89;
        this.state.s33 = this.state.s89 ^ this.state.s33;
        this.state.s132 = this.state.s22 & ~this.state.s132;
        this.state.s132 = this.state.s138 ^ this.state.s132;
        this.state.s51 = this.state.s132 ^ this.state.s51;
        this.state.s161 = this.state.s22 & ~this.state.s161;
        this.state.s161 = this.state.s155 ^ this.state.s161;
        this.state.s55 = this.state.s161 ^ this.state.s55;
        // s118 absorbs s142 ^ (s37 & ~s117). s62 then absorbs s75 ^ (s59 & s118) and gates the
        // following block, as s30 did for the earlier one.
        this.state.s117 = this.state.s37 & ~this.state.s117;
        this.state.s117 = this.state.s142 ^ this.state.s117;
        this.state.s118 = this.state.s117 ^ this.state.s118;
        this.state.s117 = this.state.s59 & this.state.s118;
        this.state.s117 = this.state.s75 ^ this.state.s117;
        this.state.s62 = this.state.s117 ^ this.state.s62;
        // Each s62 mask here is combined with one of the s54, s0 and s30 products formed above,
        // often followed by s38. Where s62 is 1 an AND-NOT term drops out and an OR term is forced
        // to 1.
        this.state.s117 = this.state.s163 & ~this.state.s62;
        this.state.s117 = this.state.s66 ^ this.state.s117;
        this.state.s117 = this.state.s38 & ~this.state.s117;
        this.state.s66 = this.state.s120 & ~this.state.s62;
        this.state.s66 = this.state.s136 ^ this.state.s66;
        this.state.s97 = this.state.s97 & ~this.state.s62;
        this.state.s97 = this.state.s91 ^ this.state.s97;
        this.state.s97 = this.state.s38 & ~this.state.s97;
        // s87 = s120 ^ (s87 & ~s62), and s91 = s121 ^ (s62 & ~s119), where s121 still holds s0 &
        // s30.
        this.state.s87 = this.state.s87 & ~this.state.s62;
        this.state.s87 = this.state.s120 ^ this.state.s87;
        this.state.s91 = this.state.s62 & ~this.state.s119;
        this.state.s91 = this.state.s121 ^ this.state.s91;
        // s151 = s30 ^ (s151 & ~s62), with s151 = s0 | s30 | s54. In lanes with s62 = 0 this is
        // (s0 | s54) & ~s30: s30 = 1 gives 1 ^ 1 = 0.
        this.state.s151 = this.state.s151 & ~this.state.s62;
        this.state.s151 = this.state.s30 ^ this.state.s151;
        // s97 accumulates several s62-dependent terms, is ORed with s46, and is combined with the
        // s141/s151 pair before it is folded into s11.
        this.state.s97 = this.state.s151 ^ this.state.s97;
        this.state.s97 = this.state.s46 | this.state.s97;
        this.state.s151 = this.state.s120 & ~this.state.s62;
        this.state.s151 = this.state.s163 ^ this.state.s151;
        this.state.s151 = this.state.s38 & this.state.s151;
        this.state.s141 = this.state.s62 | this.state.s141;
        this.state.s141 = this.state.s77 ^ this.state.s141;
        this.state.s151 = this.state.s141 ^ this.state.s151;
        this.state.s97 = this.state.s151 ^ this.state.s97;
        this.state.s11 = this.state.s97 ^ this.state.s11;
        // s31 absorbs s154 ^ (s65 & ~s62), where s65 and s154 come from the s8, s16 and s32 block.
        this.state.s65 = this.state.s65 & ~this.state.s62;
        this.state.s65 = this.state.s154 ^ this.state.s65;
        this.state.s31 = this.state.s65 ^ this.state.s31;
        // These steps form views of s31 and s55: s65 = s31 | s55, s97 = s77 = s31 & ~s55, s141 =
        // s142 = s55 & ~s31, s151 = s55 & s31, s136 = s31 ^ s55. For s141, s55 & ~(s55 & s31)
        // keeps s55 only where s31 is 0.
        this.state.s65 = this.state.s31 | this.state.s55;
        this.state.s97 = this.state.s65 & ~this.state.s55;
        this.state.s151 = this.state.s55 & this.state.s31;
        this.state.s141 = this.state.s55 & ~this.state.s151;
        this.state.s77 = this.state.s31 & ~this.state.s55;
        this.state.s136 = this.state.s31 ^ this.state.s55;
        this.state.s142 = this.state.s55 & ~this.state.s31;
        // s96 uses s108 = s0 & ~s30 just before s108 is rebuilt as s87 ^ (s38 & ~(s126 ^ (s62 |
        // s164))).
        this.state.s96 = this.state.s96 & ~this.state.s62;
        this.state.s96 = this.state.s108 ^ this.state.s96;
        this.state.s108 = this.state.s62 | this.state.s164;
        this.state.s108 = this.state.s126 ^ this.state.s108;
        this.state.s108 = this.state.s38 & ~this.state.s108;
        this.state.s108 = this.state.s87 ^ this.state.s108;
        // s84 = (s135 ^ (s62 | s84)) ^ s130. s130 still holds its entry value here and is
        // rewritten only when s113 is folded in later.
        this.state.s84 = this.state.s62 | this.state.s84;
        this.state.s84 = this.state.s135 ^ this.state.s84;
        this.state.s84 = this.state.s84 ^ this.state.s130;
        // s9 absorbs s108 ^ (s46 | (s91 ^ (s38 & (s163 ^ (s62 & ~s0))))). s9 was read at the start
        // for s109, so this fold has to stay after that use.
        this.state.s135 = this.state.s62 & ~this.state.s0;
        this.state.s135 = this.state.s163 ^ this.state.s135;
        this.state.s135 = this.state.s38 & this.state.s135;
        this.state.s135 = this.state.s91 ^ this.state.s135;
        this.state.s135 = this.state.s46 | this.state.s135;
        this.state.s135 = this.state.s108 ^ this.state.s135;
        this.state.s9 = this.state.s135 ^ this.state.s9;
        // s159 = s66 ^ (s38 & ~(s81 ^ (s159 & ~s62))), with s81 = s54 & s0 & ~s30 and s66 taken
        // from the s62 block.
        this.state.s159 = this.state.s159 & ~this.state.s62;
        this.state.s159 = this.state.s81 ^ this.state.s159;
        this.state.s159 = this.state.s38 & ~this.state.s159;
        this.state.s159 = this.state.s66 ^ this.state.s159;
        // s117 absorbs s119 ^ (s62 | s106), and s27 absorbs s154 ^ (s62 & ~s79).
        this.state.s106 = this.state.s62 | this.state.s106;
        this.state.s106 = this.state.s119 ^ this.state.s106;
        this.state.s117 = this.state.s106 ^ this.state.s117;
        this.state.s79 = this.state.s62 & ~this.state.s79;
        this.state.s79 = this.state.s154 ^ this.state.s79;
        this.state.s27 = this.state.s79 ^ this.state.s27;
        // s79 = s38 & ~(s143 ^ (s0 & ~s62)), where s143 holds its entry value XORed with s30.
        this.state.s79 = this.state.s0 & ~this.state.s62;
        this.state.s79 = this.state.s143 ^ this.state.s79;
        this.state.s79 = this.state.s38 & ~this.state.s79;
        // s41 absorbs s147 ^ (s144 & ~s62).
        this.state.s144 = this.state.s144 & ~this.state.s62;
        this.state.s144 = this.state.s147 ^ this.state.s144;
        this.state.s41 = this.state.s144 ^ this.state.s41;
        // Five words take s33 & s41 and two take s33 & ~s41, so each can be extended separately.
        // For s106, s41 ^ (s33 & ~s41) is s41 | s33: s41 = 0, s33 = 1 gives 0 ^ 1 = 1.
        this.state.s144 = this.state.s33 & this.state.s41;
        this.state.s147 = this.state.s33 & this.state.s41;
        this.state.s143 = this.state.s33 & ~this.state.s41;
        this.state.s154 = this.state.s33 & this.state.s41;
        this.state.s106 = this.state.s33 & ~this.state.s41;
        this.state.s106 = this.state.s41 ^ this.state.s106;
        this.state.s119 = this.state.s33 & this.state.s41;
        this.state.s66 = this.state.s33 & this.state.s41;
        // s120 = s92 ^ (s62 | s120) joins s79, which is masked by ~s46 and XORed with s159 before
        // it is folded into s61. s61 gated the earlier s37 words, so this fold follows those
        // reads; s79 is then reused as s61 ^ s31.
        this.state.s120 = this.state.s62 | this.state.s120;
        this.state.s120 = this.state.s92 ^ this.state.s120;
        this.state.s79 = this.state.s120 ^ this.state.s79;
        this.state.s79 = this.state.s79 & ~this.state.s46;
        this.state.s79 = this.state.s159 ^ this.state.s79;
        this.state.s61 = this.state.s79 ^ this.state.s61;
        this.state.s79 = this.state.s61 ^ this.state.s31;
        // s121 ends as s59 ^ s117 ^ (s46 | (s96 ^ (s38 & ~(s164 ^ (s62 | s121))))), where the
        // inner s121 is s0 & s30. It gates the s43 block later.
        this.state.s121 = this.state.s62 | this.state.s121;
        this.state.s121 = this.state.s164 ^ this.state.s121;
        this.state.s121 = this.state.s38 & ~this.state.s121;
        this.state.s121 = this.state.s96 ^ this.state.s121;
        this.state.s121 = this.state.s46 | this.state.s121;
        this.state.s121 = this.state.s117 ^ this.state.s121;
        this.state.s121 = this.state.s121 ^ this.state.s59;
        // s52 absorbs s75 ^ (s118 | s59). It is then combined with s28, s36 and s44, and the
        // products are masked by s6 and s60.
        this.state.s118 = this.state.s118 | this.state.s59;
        this.state.s118 = this.state.s75 ^ this.state.s118;
        this.state.s52 = this.state.s118 ^ this.state.s52;
        // s118 = s52 ^ (s36 & ~(s28 | s52)). Where s52 is 1 the AND-NOT term is 0, so s118 is 1
        // there.
        this.state.s118 = this.state.s28 | this.state.s52;
        this.state.s118 = this.state.s36 & ~this.state.s118;
        this.state.s118 = this.state.s52 ^ this.state.s118;
        // s75 = s52 & ~s28, so s117 = s52 & ~s75 = s52 & s28: s52 = 1, s28 = 1 gives s75 = 0 and
        // s117 = 1. s96 = s44 | s117 keeps that product.
        this.state.s75 = this.state.s52 & ~this.state.s28;
        this.state.s117 = this.state.s52 & ~this.state.s75;
        this.state.s96 = this.state.s44 | this.state.s117;
        // s164 = s75 ^ (s36 & s75) is s75 & ~s36. s159 holds just the s36 & s75 half.
        this.state.s164 = this.state.s36 & this.state.s75;
        this.state.s164 = this.state.s75 ^ this.state.s164;
        // s152 becomes (s129 ^ s75) ^ (s6 & (s123 ^ ((s75 ^ s152) & ~s44))), then is masked by
        // ~s60. s129 absorbs s75 in place first.
        this.state.s152 = this.state.s75 ^ this.state.s152;
        this.state.s152 = this.state.s152 & ~this.state.s44;
        this.state.s152 = this.state.s123 ^ this.state.s152;
        this.state.s152 = this.state.s6 & this.state.s152;
        this.state.s159 = this.state.s36 & this.state.s75;
        this.state.s129 = this.state.s75 ^ this.state.s129;
        this.state.s152 = this.state.s129 ^ this.state.s152;
        this.state.s152 = this.state.s152 & ~this.state.s60;
        // s129 is reused as s36 & ~s52 right after its XOR with s75 was consumed.
        this.state.s129 = this.state.s36 & ~this.state.s52;
        // s102 = s60 | (s118 ^ (s6 & (s52 ^ ((s52 ^ s102) & ~s44)))).
        this.state.s102 = this.state.s52 ^ this.state.s102;
        this.state.s102 = this.state.s102 & ~this.state.s44;
        this.state.s102 = this.state.s52 ^ this.state.s102;
        this.state.s102 = this.state.s6 & this.state.s102;
        this.state.s102 = this.state.s118 ^ this.state.s102;
        this.state.s102 = this.state.s60 | this.state.s102;
        // s118 = s60 | (s112 ^ (s6 & ((s52 & ~s44) ^ (s75 & ~s36)))), reading s112 on entry before
        // it is reassigned.
        this.state.s118 = this.state.s52 & ~this.state.s44;
        this.state.s118 = this.state.s164 ^ this.state.s118;
        this.state.s118 = this.state.s6 & this.state.s118;
        this.state.s118 = this.state.s112 ^ this.state.s118;
        this.state.s118 = this.state.s60 | this.state.s118;
        // s112 = s28 & ~s52 feeds three chains: s120 and s159 start from s36 & ~s112, and s92 from
        // s112 & ~s44. Only then is s112 itself turned into s6 & ~((s28 ^ (s36 & s112)) & s44).
        this.state.s112 = this.state.s28 & ~this.state.s52;
        this.state.s120 = this.state.s36 & ~this.state.s112;
        this.state.s120 = this.state.s52 ^ this.state.s120;
        this.state.s120 = this.state.s44 | this.state.s120;
        this.state.s120 = this.state.s159 ^ this.state.s120;
        this.state.s120 = this.state.s6 & this.state.s120;
        this.state.s159 = this.state.s36 & ~this.state.s112;
        this.state.s159 = this.state.s159 & ~this.state.s44;
        this.state.s92 = this.state.s112 & ~this.state.s44;
        this.state.s112 = this.state.s36 & this.state.s112;
        this.state.s112 = this.state.s28 ^ this.state.s112;
        this.state.s112 = this.state.s112 & this.state.s44;
        this.state.s112 = this.state.s6 & ~this.state.s112;
        // s81 = s28 & s52 first feeds s135 = s6 & ~((s75 & ~s36) ^ ((s52 ^ (s36 & s81)) & ~s44)).
        // It is then rebuilt in place as s6 & (s123 ^ ((s81 ^ s36) & s44)), using s123 as it stood
        // on entry.
        this.state.s81 = this.state.s28 & this.state.s52;
        this.state.s135 = this.state.s36 & this.state.s81;
        this.state.s135 = this.state.s52 ^ this.state.s135;
        this.state.s135 = this.state.s135 & ~this.state.s44;
        this.state.s135 = this.state.s164 ^ this.state.s135;
        this.state.s135 = this.state.s6 & ~this.state.s135;
        this.state.s81 = this.state.s81 ^ this.state.s36;
        this.state.s81 = this.state.s81 & this.state.s44;
        this.state.s81 = this.state.s123 ^ this.state.s81;
        this.state.s81 = this.state.s6 & this.state.s81;
        // s123 = s28 ^ s52 replaces the entry value that was just used. s81 absorbs s96, which now
        // includes s36 & ~(s28 ^ s52), before s96 and s164 are rebuilt as plain XORs: s96 = s28 ^
        // s52 ^ s36 and s164 = s96 ^ s44.
        this.state.s123 = this.state.s28 ^ this.state.s52;
        this.state.s164 = this.state.s36 & ~this.state.s123;
        this.state.s164 = this.state.s117 ^ this.state.s164;
        this.state.s96 = this.state.s164 ^ this.state.s96;
        this.state.s81 = this.state.s96 ^ this.state.s81;
        this.state.s96 = this.state.s123 ^ this.state.s36;
        this.state.s164 = this.state.s96 ^ this.state.s44;
        // s3 absorbs s102 ^ s112 ^ s164. Right after, s106 (s33 | s41) is masked as s106 & ~s3,
        // and s102 becomes s3 & s33.
        this.state.s112 = this.state.s164 ^ this.state.s112;
        this.state.s102 = this.state.s112 ^ this.state.s102;
        this.state.s3 = this.state.s102 ^ this.state.s3;
        this.state.s106 = this.state.s106 & ~this.state.s3;
        this.state.s102 = this.state.s3 & this.state.s33;
        // s5 absorbs s118 ^ s135 ^ s159 ^ s129 ^ s123; each XOR step carries the running word
        // forward into the next.
        this.state.s129 = this.state.s123 ^ this.state.s129;
        this.state.s159 = this.state.s129 ^ this.state.s159;
        this.state.s135 = this.state.s159 ^ this.state.s135;
        this.state.s118 = this.state.s135 ^ this.state.s118;
        this.state.s5 = this.state.s118 ^ this.state.s5;
        // Views of s5 and s51: s118 = s5 ^ s51, s135 = s5 | s51, s159 = s129 = s5 & ~s51, s112 =
        // s5 & s51, s164 = s51 & ~s5. For s159, (s5 | s51) & ~s51 with s5 = 1, s51 = 1 gives 0.
        this.state.s118 = this.state.s5 ^ this.state.s51;
        this.state.s135 = this.state.s5 | this.state.s51;
        this.state.s159 = this.state.s135 & ~this.state.s51;
        this.state.s129 = this.state.s5 & ~this.state.s51;
        this.state.s112 = this.state.s51 & this.state.s5;
        this.state.s164 = this.state.s51 & ~this.state.s112;
        // Here s92 becomes s92 ^ s75 ^ (s36 & s123), and s92 ^ (s6 & s92) is s92 & ~s6. s23
        // absorbs s81 ^ (s60 | that value), and s79 (s61 ^ s31) is then masked with ~s23.
        this.state.s117 = this.state.s36 & this.state.s123;
        this.state.s117 = this.state.s75 ^ this.state.s117;
        this.state.s92 = this.state.s117 ^ this.state.s92;
        this.state.s117 = this.state.s6 & this.state.s92;
        this.state.s117 = this.state.s92 ^ this.state.s117;
        this.state.s117 = this.state.s60 | this.state.s117;
        this.state.s117 = this.state.s81 ^ this.state.s117;
        this.state.s23 = this.state.s117 ^ this.state.s23;
        this.state.s79 = this.state.s79 & ~this.state.s23;
        // s123 ^ (s36 & ~s123) is s123 | s36. After the OR with s44 and the XOR with s96, it joins
        // s120 and s152 and is folded into s17.
        this.state.s117 = this.state.s36 & ~this.state.s123;
        this.state.s117 = this.state.s123 ^ this.state.s117;
        this.state.s117 = this.state.s44 | this.state.s117;
        this.state.s117 = this.state.s96 ^ this.state.s117;
        this.state.s120 = this.state.s117 ^ this.state.s120;
        this.state.s152 = this.state.s120 ^ this.state.s152;
        this.state.s17 = this.state.s152 ^ this.state.s17;
        // s4 absorbs s125 ^ s82 ^ (s37 & ~s127), where s125 is (s71 ^ (s37 & s125)) & ~s61 from
        // the gating block. s4 then drives a block with s26, s42 and s58.
        this.state.s127 = this.state.s37 & ~this.state.s127;
        this.state.s127 = this.state.s82 ^ this.state.s127;
        this.state.s125 = this.state.s127 ^ this.state.s125;
        this.state.s4 = this.state.s125 ^ this.state.s4;
        // s149 = s12 & ~(s153 ^ (s4 | s149)) reads s153 on entry, which the next step replaces
        // with s26 & s4.
        this.state.s149 = this.state.s4 | this.state.s149;
        this.state.s149 = this.state.s153 ^ this.state.s149;
        this.state.s149 = this.state.s12 & ~this.state.s149;
        this.state.s153 = this.state.s26 & this.state.s4;
        // s4 & ~(s26 & s4) is s4 & ~s26: s4 = 1, s26 = 1 gives 0. s127 = (s26 & s4) ^ (s42 | (s4 &
        // ~s26)), and s82 and s152 take s58 ORed with s127 and with s125.
        this.state.s125 = this.state.s4 & ~this.state.s153;
        this.state.s127 = this.state.s42 | this.state.s125;
        this.state.s127 = this.state.s153 ^ this.state.s127;
        this.state.s82 = this.state.s58 | this.state.s127;
        this.state.s152 = this.state.s58 | this.state.s125;
        // s73, which holds s42 | s26 from the start, absorbs s4 & ~s26; only after that does s125
        // take the extra XOR with s42.
        this.state.s73 = this.state.s125 ^ this.state.s73;
        this.state.s125 = this.state.s125 ^ this.state.s42;
        // s42 | s153 is computed three times, into s120, s120 and s117, because s120 is consumed
        // and rewritten between the first two. The second form, s153 ^ (s42 | s153), equals s42 &
        // ~s153: s42 = 1, s153 = 1 gives 1 ^ 1 = 0.
        this.state.s120 = this.state.s42 | this.state.s153;
        this.state.s120 = this.state.s4 ^ this.state.s120;
        // s99, which holds s26 & ~s42 from the start, becomes (s4 ^ (s42 | s153)) ^ (s58 | (s153 ^
        // s99)).
        this.state.s99 = this.state.s153 ^ this.state.s99;
        this.state.s99 = this.state.s58 | this.state.s99;
        this.state.s99 = this.state.s120 ^ this.state.s99;
        this.state.s120 = this.state.s42 | this.state.s153;
        this.state.s120 = this.state.s153 ^ this.state.s120;
        this.state.s120 = this.state.s58 | this.state.s120;
        this.state.s117 = this.state.s42 | this.state.s153;
        // s96 = s12 & ~(s158 ^ (s101 & s4)) reads s101 and s158 on entry; both are rebuilt from s4
        // below.
        this.state.s96 = this.state.s101 & this.state.s4;
        this.state.s96 = this.state.s158 ^ this.state.s96;
        this.state.s96 = this.state.s12 & ~this.state.s96;
        this.state.s123 = this.state.s4 & ~this.state.s42;
        this.state.s81 = this.state.s58 | this.state.s123;
        this.state.s81 = this.state.s125 ^ this.state.s81;
        // s149 absorbs s137 ^ (s101 & ~s4). s158 = s116 ^ (s4 | s158) reads s116 before s116
        // becomes s26 & ~s4.
        this.state.s101 = this.state.s101 & ~this.state.s4;
        this.state.s101 = this.state.s137 ^ this.state.s101;
        this.state.s149 = this.state.s101 ^ this.state.s149;
        this.state.s158 = this.state.s4 | this.state.s158;
        this.state.s158 = this.state.s116 ^ this.state.s158;
        this.state.s116 = this.state.s26 & ~this.state.s4;
        // s96 absorbs s146 ^ (s4 | s103), and s134 = s137 ^ (s134 & s4) reads s137 before s137 is
        // set to s26 ^ s4.
        this.state.s103 = this.state.s4 | this.state.s103;
        this.state.s103 = this.state.s146 ^ this.state.s103;
        this.state.s96 = this.state.s103 ^ this.state.s96;
        this.state.s134 = this.state.s134 & this.state.s4;
        this.state.s134 = this.state.s137 ^ this.state.s134;
        // s137 = s26 ^ s4 is the base for s117, s103 and s101. s101 = s116 ^ (s42 | s137) is
        // folded into s72 (s26 & ~s58), after which s101 becomes s26 ^ (s137 & ~s42).
        this.state.s137 = this.state.s26 ^ this.state.s4;
        this.state.s117 = this.state.s137 ^ this.state.s117;
        this.state.s117 = this.state.s117 & ~this.state.s58;
        this.state.s103 = this.state.s137 & ~this.state.s42;
        this.state.s101 = this.state.s42 | this.state.s137;
        this.state.s101 = this.state.s116 ^ this.state.s101;
        this.state.s72 = this.state.s101 ^ this.state.s72;
        this.state.s101 = this.state.s137 & ~this.state.s42;
        this.state.s101 = this.state.s26 ^ this.state.s101;
        // s98 = s158 ^ (s12 & (s146 ^ (s98 & ~s4))) is used twice: s63 absorbs s149 ^ (s58 &
        // ~s98), then s53 absorbs s149 ^ (s98 & ~s58). The s63 step must read s98 before s98 is
        // masked.
        this.state.s98 = this.state.s98 & ~this.state.s4;
        this.state.s98 = this.state.s146 ^ this.state.s98;
        this.state.s98 = this.state.s12 & this.state.s98;
        this.state.s98 = this.state.s158 ^ this.state.s98;
        this.state.s158 = this.state.s58 & ~this.state.s98;
        this.state.s158 = this.state.s149 ^ this.state.s158;
        this.state.s63 = this.state.s158 ^ this.state.s63;
        this.state.s98 = this.state.s98 & ~this.state.s58;
        this.state.s98 = this.state.s149 ^ this.state.s98;
        this.state.s53 = this.state.s98 ^ this.state.s53;
        // Views of s53 and s29: s98, s149 and s158 all start as s53 | s29. s158 then becomes s29 ^
        // (s53 | s29) = s53 & ~s29 (s53 = 1, s29 = 0 gives 1), and s146 = s29 ^ s53.
        this.state.s98 = this.state.s53 | this.state.s29;
        this.state.s149 = this.state.s53 | this.state.s29;
        this.state.s158 = this.state.s53 | this.state.s29;
        this.state.s158 = this.state.s29 ^ this.state.s158;
        this.state.s146 = this.state.s29 ^ this.state.s53;
        // s100 = s134 ^ (s12 & (s162 ^ (s100 & ~s4))) is used twice. It is first ORed with s58 for
        // s35 and later ANDed with s58 for s49; both results are XORed with s96.
        this.state.s100 = this.state.s100 & ~this.state.s4;
        this.state.s100 = this.state.s162 ^ this.state.s100;
        this.state.s100 = this.state.s12 & this.state.s100;
        this.state.s100 = this.state.s134 ^ this.state.s100;
        this.state.s134 = this.state.s58 | this.state.s100;
        this.state.s134 = this.state.s96 ^ this.state.s134;
        this.state.s35 = this.state.s134 ^ this.state.s35;
        // Views of s3 and s35: s134 = s3 & ~s35; s162 = s116 = s3 & s35, since s3 & ~(s3 & ~s35)
        // keeps s3 only where s35 is 1; s125 = s35 & ~s3; s92 = s163 = s3 | s35; s91 = s3 ^ s35.
        // s11 then gives s75 = s108 = s125 & s11, s87 = s126 = s11 & ~(s3 | s35), and s161 = s11 &
        // (s3 | s35).
        this.state.s134 = this.state.s3 & ~this.state.s35;
        this.state.s162 = this.state.s3 & ~this.state.s134;
        this.state.s116 = this.state.s35 & this.state.s3;
        this.state.s125 = this.state.s35 & ~this.state.s3;
        this.state.s92 = this.state.s3 | this.state.s125;
        this.state.s75 = this.state.s125 & this.state.s11;
        this.state.s108 = this.state.s125 & this.state.s11;
        this.state.s91 = this.state.s35 ^ this.state.s3;
        this.state.s163 = this.state.s35 | this.state.s3;
        this.state.s87 = this.state.s11 & ~this.state.s163;
        this.state.s126 = this.state.s11 & ~this.state.s163;
        this.state.s161 = this.state.s163 & this.state.s11;
        this.state.s100 = this.state.s100 & this.state.s58;
        this.state.s100 = this.state.s96 ^ this.state.s100;
        this.state.s49 = this.state.s100 ^ this.state.s49;
        // s120 absorbs s137 ^ (s4 & ~s42), with s137 = s26 ^ s4 at this point.
        this.state.s100 = this.state.s4 & ~this.state.s42;
        this.state.s100 = this.state.s137 ^ this.state.s100;
        this.state.s120 = this.state.s100 ^ this.state.s120;
        // s100 becomes s4 & ~s26 and feeds s96 and s155, then is masked in place. For s155, x ^ (x
        // & ~s42) is x & s42, so s155 = s4 & ~s26 & s42.
        this.state.s100 = this.state.s4 & ~this.state.s26;
        this.state.s96 = this.state.s100 & ~this.state.s42;
        this.state.s96 = this.state.s153 ^ this.state.s96;
        this.state.s155 = this.state.s100 & ~this.state.s42;
        this.state.s155 = this.state.s100 ^ this.state.s155;
        this.state.s117 = this.state.s155 ^ this.state.s117;
        this.state.s100 = this.state.s100 & ~this.state.s42;
        this.state.s100 = this.state.s137 ^ this.state.s100;
        this.state.s82 = this.state.s100 ^ this.state.s82;
        // s100 ends as (s4 | s26) ^ ((s153 ^ (s4 & ~s42)) & ~s58). s153 is still s26 & s4 until
        // the next assignment replaces it with s4 | s26.
        this.state.s100 = this.state.s4 & ~this.state.s42;
        this.state.s100 = this.state.s153 ^ this.state.s100;
        this.state.s100 = this.state.s100 & ~this.state.s58;
        this.state.s153 = this.state.s4 | this.state.s26;
        this.state.s100 = this.state.s153 ^ this.state.s100;
        // s153 ^ (s153 & ~s42) equals s153 & s42: s153 = 1, s42 = 0 gives 1 ^ 1 = 0. s137 becomes
        // s123 ^ (s58 & s153 & s42), with s123 = s4 & ~s42.
        this.state.s137 = this.state.s153 & ~this.state.s42;
        this.state.s137 = this.state.s153 ^ this.state.s137;
        this.state.s137 = this.state.s58 & this.state.s137;
        this.state.s137 = this.state.s123 ^ this.state.s137;
        // s123 = s153 ^ (s42 | s153) is s42 & ~s153, that is s42 & ~s4 & ~s26. It feeds s155, s152
        // and s127, and then s132 = s123 ^ (s58 | s132).
        this.state.s123 = this.state.s42 | this.state.s153;
        this.state.s123 = this.state.s153 ^ this.state.s123;
        this.state.s155 = this.state.s58 | this.state.s123;
        this.state.s155 = this.state.s127 ^ this.state.s155;
        this.state.s152 = this.state.s123 ^ this.state.s152;
        this.state.s127 = this.state.s123 & this.state.s58;
        // s132 = (s4 | s26) & ~s4, which is s26 & ~s4. It is XORed into s85 and s127 before it is
        // ORed with s58.
        this.state.s132 = this.state.s153 & ~this.state.s4;
        this.state.s85 = this.state.s132 ^ this.state.s85;
        this.state.s127 = this.state.s132 ^ this.state.s127;
        this.state.s132 = this.state.s58 | this.state.s132;
        this.state.s132 = this.state.s123 ^ this.state.s132;
        // s103 = s73 ^ (s58 | (s153 ^ s103)), where s153 = s4 | s26 and s103 = s137 & ~s42 from
        // the s137 = s26 ^ s4 step.
        this.state.s103 = this.state.s153 ^ this.state.s103;
        this.state.s103 = this.state.s58 | this.state.s103;
        this.state.s103 = this.state.s73 ^ this.state.s103;
        // s2 absorbs s74 ^ s88 ^ (s37 & ~s93), where s74 was ORed with s61 in the gating block.
        // Every later read of s2 sees this updated word, while the s104 step near s37 used the
        // entry value.
        this.state.s93 = this.state.s37 & ~this.state.s93;
        this.state.s93 = this.state.s88 ^ this.state.s93;
        this.state.s74 = this.state.s93 ^ this.state.s74;
        this.state.s2 = this.state.s74 ^ this.state.s2;
        // s2 ^ (s26 & ~s2) equals s2 | s26: s2 = 0, s26 = 1 gives 0 ^ 1 = 1.
        this.state.s74 = this.state.s26 & ~this.state.s2;
        this.state.s74 = this.state.s2 ^ this.state.s74;
        // Products of s2 with s40, s24, s10 and s32 now fill many words. Several of them (s73,
        // s138, s114, s88) are assigned more than once, and each later step reads whichever form
        // was assigned last.
        this.state.s93 = this.state.s2 & ~this.state.s40;
        this.state.s88 = this.state.s2 ^ this.state.s40;
        this.state.s73 = this.state.s2 & ~this.state.s24;
        this.state.s153 = this.state.s73 & ~this.state.s40;
        this.state.s122 = this.state.s73 ^ this.state.s122;
        this.state.s122 = this.state.s32 & ~this.state.s122;
        this.state.s73 = this.state.s2 & ~this.state.s10;
        this.state.s123 = this.state.s40 | this.state.s2;
        // s138 = s24 & s2, so s150 = s2 & ~s138 is s2 & ~s24. s111 = s40 | (s2 & ~s24), and s110
        // takes its ~s32 mask before s111 is ORed in place with s32.
        this.state.s138 = this.state.s24 & this.state.s2;
        this.state.s89 = this.state.s138 & ~this.state.s40;
        this.state.s153 = this.state.s138 ^ this.state.s153;
        this.state.s153 = this.state.s32 | this.state.s153;
        // s123 = (s24 & s2) ^ (s40 | s2) ^ s32.
        this.state.s123 = this.state.s138 ^ this.state.s123;
        this.state.s123 = this.state.s123 ^ this.state.s32;
        this.state.s150 = this.state.s2 & ~this.state.s138;
        this.state.s111 = this.state.s40 | this.state.s150;
        this.state.s110 = this.state.s111 & ~this.state.s32;
        this.state.s111 = this.state.s111 | this.state.s32;
        this.state.s93 = this.state.s150 ^ this.state.s93;
        this.state.s107 = this.state.s138 & ~this.state.s32;
        this.state.s78 = this.state.s2 & ~this.state.s32;
        // s114 = s24 & ~s2 feeds s115, s131 and s95 before it is redefined as s24 | s2 and then
        // widened further with s40 and s32.
        this.state.s114 = this.state.s24 & ~this.state.s2;
        this.state.s115 = this.state.s114 & ~this.state.s40;
        this.state.s131 = this.state.s114 & ~this.state.s40;
        this.state.s131 = this.state.s2 ^ this.state.s131;
        this.state.s131 = this.state.s32 & this.state.s131;
        this.state.s131 = this.state.s150 ^ this.state.s131;
        this.state.s95 = this.state.s114 ^ this.state.s95;
        this.state.s95 = this.state.s95 & ~this.state.s32;
        this.state.s114 = this.state.s24 | this.state.s2;
        // s115 takes (s24 | s2) ^ (s24 & ~s2 & ~s40), which s78 absorbs. It is then rebuilt as
        // (s24 | s2) ^ (((s40 | s24 | s2) ^ (s24 & s2)) | s32).
        this.state.s115 = this.state.s114 ^ this.state.s115;
        this.state.s78 = this.state.s115 ^ this.state.s78;
        this.state.s115 = this.state.s40 | this.state.s114;
        this.state.s115 = this.state.s138 ^ this.state.s115;
        this.state.s115 = this.state.s115 | this.state.s32;
        this.state.s115 = this.state.s114 ^ this.state.s115;
        this.state.s114 = this.state.s40 | this.state.s114;
        this.state.s122 = this.state.s114 ^ this.state.s122;
        this.state.s107 = this.state.s114 ^ this.state.s107;
        this.state.s114 = this.state.s114 | this.state.s32;
        // s138 is reused as s2 & ~s40, giving s69 = (s2 ^ s40) ^ (s2 & ~s40 & ~s32). s88 must
        // still be s2 ^ s40 here, since the next step changes it to s24 ^ s2.
        this.state.s138 = this.state.s2 & ~this.state.s40;
        this.state.s69 = this.state.s138 & ~this.state.s32;
        this.state.s69 = this.state.s88 ^ this.state.s69;
        this.state.s88 = this.state.s24 ^ this.state.s2;
        // With t = s40 | (s24 ^ s2), s145 = s2 ^ t and s70 = (t | s32) ^ (s2 ^ t).
        this.state.s70 = this.state.s40 | this.state.s88;
        this.state.s70 = this.state.s70 | this.state.s32;
        this.state.s145 = this.state.s40 | this.state.s88;
        this.state.s145 = this.state.s2 ^ this.state.s145;
        this.state.s70 = this.state.s145 ^ this.state.s70;
        // s13, which holds s24 & ~s40, absorbs s24 ^ s2 and passes into s114. s13 is then rebuilt
        // as (s2 & ~s40) ^ (s32 & (s24 ^ s2) & ~s40).
        this.state.s13 = this.state.s88 ^ this.state.s13;
        this.state.s114 = this.state.s13 ^ this.state.s114;
        this.state.s13 = this.state.s88 & ~this.state.s40;
        this.state.s13 = this.state.s32 & this.state.s13;
        this.state.s13 = this.state.s138 ^ this.state.s13;
        // s67 and s89 each absorb s24 ^ s2 and pass it into s95 and s153. s88 then absorbs s40 and
        // goes into s110.
        this.state.s67 = this.state.s88 ^ this.state.s67;
        this.state.s95 = this.state.s67 ^ this.state.s95;
        this.state.s89 = this.state.s88 ^ this.state.s89;
        this.state.s153 = this.state.s89 ^ this.state.s153;
        this.state.s88 = this.state.s88 ^ this.state.s40;
        this.state.s110 = this.state.s88 ^ this.state.s110;
        // This gate reads s113 & ~s37, the reverse of the s37 & ~x form above. s130 = s140 ^ (s113
        // & ~s130), and s34 absorbs s18 ^ (s59 & s130), with s18 and s140 from the gating block.
        this.state.s113 = this.state.s113 & ~this.state.s37;
        this.state.s113 = this.state.s133 ^ this.state.s113;
        this.state.s130 = this.state.s113 & ~this.state.s130;
        this.state.s130 = this.state.s140 ^ this.state.s130;
        this.state.s140 = this.state.s59 & this.state.s130;
        this.state.s140 = this.state.s18 ^ this.state.s140;
        this.state.s34 = this.state.s140 ^ this.state.s34;
        // s103 and s132 take their s34 gating here: s103 = s85 ^ (s34 | s103) and s132 = s50 &
        // ~(s127 ^ (s132 & ~s34)).
        this.state.s103 = this.state.s34 | this.state.s103;
        this.state.s103 = this.state.s85 ^ this.state.s103;
        this.state.s132 = this.state.s132 & ~this.state.s34;
        this.state.s132 = this.state.s127 ^ this.state.s132;
        this.state.s132 = this.state.s50 & ~this.state.s132;
        // s140 = s34 | s2, so s133 = s140 & ~s2 reduces to s34 & ~s2. s88, s89 and s133 each then
        // take s26 & ~s133.
        this.state.s127 = this.state.s26 & this.state.s34;
        this.state.s85 = this.state.s127 & ~this.state.s10;
        this.state.s140 = this.state.s34 | this.state.s2;
        this.state.s113 = this.state.s140 | this.state.s10;
        this.state.s133 = this.state.s140 & ~this.state.s2;
        this.state.s88 = this.state.s26 & ~this.state.s133;
        this.state.s89 = this.state.s26 & ~this.state.s133;
        this.state.s133 = this.state.s26 & ~this.state.s133;
        this.state.s133 = this.state.s2 ^ this.state.s133;
        this.state.s133 = this.state.s133 & ~this.state.s10;
        this.state.s67 = this.state.s26 & ~this.state.s140;
        this.state.s67 = this.state.s10 | this.state.s67;
        // s138 = s2 & s34, so s157 = s2 & ~s138 is s2 & ~s34, and s71 = s138 ^ (s26 & s138) is s2
        // & s34 & ~s26.
        this.state.s138 = this.state.s2 & this.state.s34;
        this.state.s89 = this.state.s138 ^ this.state.s89;
        this.state.s145 = this.state.s89 & ~this.state.s10;
        this.state.s157 = this.state.s2 & ~this.state.s138;
        this.state.s71 = this.state.s26 & this.state.s138;
        this.state.s71 = this.state.s138 ^ this.state.s71;
        this.state.s113 = this.state.s71 ^ this.state.s113;
        // s47 absorbs s103 ^ (s50 & ~(s81 ^ (s152 & ~s34))). s152 is then reused at once as s47 &
        // s65, where s65 is s31 | s55.
        this.state.s152 = this.state.s152 & ~this.state.s34;
        this.state.s152 = this.state.s81 ^ this.state.s152;
        this.state.s152 = this.state.s50 & ~this.state.s152;
        this.state.s152 = this.state.s103 ^ this.state.s152;
        this.state.s47 = this.state.s152 ^ this.state.s47;
        this.state.s152 = this.state.s47 & this.state.s65;
        this.state.s101 = this.state.s101 & ~this.state.s34;
        this.state.s101 = this.state.s137 ^ this.state.s101;
        this.state.s101 = this.state.s50 & ~this.state.s101;
        // s137 = s34 & ~s2, and s86 gates the next group. s85 becomes (s113 ^ (s86 & s85)) &
        // ~s105, where s85 first absorbs (s2 & s34) ^ (s26 & s34 & ~s2).
        this.state.s137 = this.state.s34 & ~this.state.s2;
        this.state.s103 = this.state.s26 & this.state.s137;
        this.state.s103 = this.state.s138 ^ this.state.s103;
        this.state.s85 = this.state.s103 ^ this.state.s85;
        this.state.s85 = this.state.s86 & this.state.s85;
        this.state.s85 = this.state.s113 ^ this.state.s85;
        this.state.s85 = this.state.s85 & ~this.state.s105;
        this.state.s103 = this.state.s86 & this.state.s103;
        this.state.s113 = this.state.s26 & this.state.s137;
        this.state.s113 = this.state.s140 ^ this.state.s113;
        this.state.s113 = this.state.s113 | this.state.s10;
        this.state.s113 = this.state.s74 ^ this.state.s113;
        this.state.s113 = this.state.s86 & ~this.state.s113;
        // s21 absorbs s101 ^ s120 ^ (s34 | s96). Then s101 = s5 ^ s21, and s96 and s101 both take
        // s29 & ~(s5 ^ s21).
        this.state.s96 = this.state.s34 | this.state.s96;
        this.state.s96 = this.state.s120 ^ this.state.s96;
        this.state.s101 = this.state.s96 ^ this.state.s101;
        this.state.s21 = this.state.s101 ^ this.state.s21;
        this.state.s101 = this.state.s5 ^ this.state.s21;
        this.state.s96 = this.state.s29 & ~this.state.s101;
        this.state.s101 = this.state.s29 & ~this.state.s101;
        // s5 ^ (s21 & ~s5) equals s5 | s21: s5 = 0, s21 = 1 gives 0 ^ 1 = 1.
        this.state.s120 = this.state.s21 & ~this.state.s5;
        this.state.s120 = this.state.s5 ^ this.state.s120;
        // s26 & ~s34 is formed twice because the first copy in s74 is consumed into s145 = s86 &
        // ~(s74 ^ s145) before the second copy starts a new s74 chain.
        this.state.s74 = this.state.s26 & ~this.state.s34;
        this.state.s74 = this.state.s138 ^ this.state.s74;
        this.state.s145 = this.state.s74 ^ this.state.s145;
        this.state.s145 = this.state.s86 & ~this.state.s145;
        this.state.s74 = this.state.s26 & ~this.state.s34;
        this.state.s74 = this.state.s2 ^ this.state.s74;
        this.state.s74 = this.state.s74 & ~this.state.s10;
        this.state.s74 = this.state.s89 ^ this.state.s74;
        this.state.s74 = this.state.s86 & this.state.s74;
        // s89 = s2 & ~s34 gives s140 = s89 ^ s26, and s81 = s86 & (s127 ^ (s10 & s140)), where
        // s127 = s26 & s34.
        this.state.s89 = this.state.s2 & ~this.state.s34;
        this.state.s138 = this.state.s26 & this.state.s89;
        this.state.s138 = this.state.s34 ^ this.state.s138;
        this.state.s138 = this.state.s138 | this.state.s10;
        this.state.s140 = this.state.s89 ^ this.state.s26;
        this.state.s81 = this.state.s10 & this.state.s140;
        this.state.s81 = this.state.s127 ^ this.state.s81;
        this.state.s81 = this.state.s86 & this.state.s81;
        this.state.s127 = this.state.s140 & ~this.state.s10;
        // s73, which holds s2 & ~s10, absorbs s140, and then s74 = (s73 ^ s74) & ~s105.
        this.state.s73 = this.state.s140 ^ this.state.s73;
        this.state.s74 = this.state.s73 ^ this.state.s74;
        this.state.s74 = this.state.s74 & ~this.state.s105;
        this.state.s89 = this.state.s26 & this.state.s89;
        this.state.s138 = this.state.s89 ^ this.state.s138;
        this.state.s138 = this.state.s86 & this.state.s138;
        // s89 = s34 ^ s2 replaces s2 & ~s34 only after s138 has absorbed s26 & s89. From it come
        // s73 = s86 & ~(s71 ^ (s10 & (s137 ^ (s26 & ~s89)))) and s127 = s89 ^ s10.
        this.state.s89 = this.state.s34 ^ this.state.s2;
        this.state.s73 = this.state.s26 & ~this.state.s89;
        this.state.s73 = this.state.s137 ^ this.state.s73;
        this.state.s73 = this.state.s10 & this.state.s73;
        this.state.s73 = this.state.s71 ^ this.state.s73;
        this.state.s73 = this.state.s86 & ~this.state.s73;
        this.state.s127 = this.state.s89 ^ this.state.s127;
        this.state.s81 = this.state.s127 ^ this.state.s81;
        this.state.s81 = this.state.s81 | this.state.s105;
        this.state.s127 = this.state.s89 ^ this.state.s10;
        this.state.s145 = this.state.s127 ^ this.state.s145;
        this.state.s74 = this.state.s145 ^ this.state.s74;
        // s39 absorbs s74 ^ s145, both of which include s127 = s34 ^ s2 ^ s10. s39 was read many
        // times in the first block, so this update has to follow all of those reads, and every
        // step below sees the new s39.
        this.state.s39 = this.state.s74 ^ this.state.s39;
        // From here s39 is combined with s31, s47, s61, s63 and s23. (s39 | s31) & ~s47 goes to
        // s74, and s31 & ~s39 enters s152, which is then masked as s63 & ~s152.
        this.state.s74 = this.state.s39 | this.state.s31;
        this.state.s74 = this.state.s74 & ~this.state.s47;
        this.state.s145 = this.state.s31 & ~this.state.s39;
        this.state.s152 = this.state.s145 ^ this.state.s152;
        this.state.s152 = this.state.s63 & ~this.state.s152;
        // s145 and s127 share (s65 ^ (s39 | s31)) & s47. s71 = s151 ^ (s39 | s31) with s151 = s55
        // & s31, and s137 = s47 & ~s71.
        this.state.s145 = this.state.s39 | this.state.s31;
        this.state.s145 = this.state.s65 ^ this.state.s145;
        this.state.s127 = this.state.s145 & this.state.s47;
        this.state.s145 = this.state.s145 & this.state.s47;
        this.state.s71 = this.state.s39 | this.state.s31;
        this.state.s71 = this.state.s151 ^ this.state.s71;
        this.state.s137 = this.state.s47 & ~this.state.s71;
        // s136, which holds s31 ^ s55, becomes s31 ^ (s39 | s136).
        this.state.s136 = this.state.s39 | this.state.s136;
        this.state.s136 = this.state.s31 ^ this.state.s136;
        // s61 ^ (s61 & ~s39) equals s61 & s39: s61 = 1, s39 = 0 gives 1 ^ 1 = 0. s160 and s94 take
        // its ~s31 and ~s23 masks.
        this.state.s128 = this.state.s61 & ~this.state.s39;
        this.state.s128 = this.state.s61 ^ this.state.s128;
        this.state.s160 = this.state.s128 & ~this.state.s31;
        this.state.s94 = this.state.s128 & ~this.state.s23;
        // s68 = s97 ^ (s65 & ~s39), with s97 = s31 & ~s55, joins s145 before s145 is masked as s63
        // & ~s145.
        this.state.s68 = this.state.s65 & ~this.state.s39;
        this.state.s68 = this.state.s97 ^ this.state.s68;
        this.state.s145 = this.state.s68 ^ this.state.s145;
        this.state.s145 = this.state.s63 & ~this.state.s145;
        // s61 ^ (s39 | s61) equals s39 & ~s61: s39 = 1, s61 = 0 gives 0 ^ 1 = 1. s76 and s68 both
        // take its s31 mask.
        this.state.s68 = this.state.s39 | this.state.s61;
        this.state.s68 = this.state.s61 ^ this.state.s68;
        this.state.s76 = this.state.s68 & this.state.s31;
        this.state.s68 = this.state.s68 & this.state.s31;
        // s39 | s141, with s141 = s55 & ~s31, seeds s80 and s127. s141 is then overwritten in
        // place with s65 ^ (s39 | s141) and folded into s137.
        this.state.s64 = this.state.s39 | this.state.s141;
        this.state.s80 = this.state.s47 | this.state.s64;
        this.state.s80 = this.state.s71 ^ this.state.s80;
        this.state.s152 = this.state.s80 ^ this.state.s152;
        this.state.s127 = this.state.s64 ^ this.state.s127;
        this.state.s127 = this.state.s63 & ~this.state.s127;
        this.state.s141 = this.state.s39 | this.state.s141;
        this.state.s141 = this.state.s65 ^ this.state.s141;
        this.state.s137 = this.state.s141 ^ this.state.s137;
        // s64 = s63 & (s141 ^ ((s142 ^ (s31 & ~s39)) & ~s47)), with s142 = s55 & ~s31.
        this.state.s64 = this.state.s31 & ~this.state.s39;
        this.state.s64 = this.state.s142 ^ this.state.s64;
        this.state.s64 = this.state.s64 & ~this.state.s47;
        this.state.s64 = this.state.s141 ^ this.state.s64;
        this.state.s64 = this.state.s63 & this.state.s64;
        // s80 = s55 ^ (s77 & ~s39), with s77 = s31 & ~s55; it joins s74 and then s145. s74 is then
        // reused for the plain s77 & ~s39.
        this.state.s80 = this.state.s77 & ~this.state.s39;
        this.state.s80 = this.state.s55 ^ this.state.s80;
        this.state.s74 = this.state.s80 ^ this.state.s74;
        this.state.s145 = this.state.s74 ^ this.state.s145;
        this.state.s74 = this.state.s77 & ~this.state.s39;
        // s71 = s23 | (s31 & ~(s39 | s61)).
        this.state.s71 = this.state.s39 | this.state.s61;
        this.state.s71 = this.state.s31 & ~this.state.s71;
        this.state.s71 = this.state.s23 | this.state.s71;
        // s56 is built twice from s39 | s97: first as s124 ^ (s47 & ~(s151 ^ (s39 | s97))) for
        // s64, then as (s39 | s97) ^ s97, which is s39 & ~s97.
        this.state.s124 = this.state.s39 | this.state.s65;
        this.state.s56 = this.state.s39 | this.state.s97;
        this.state.s56 = this.state.s151 ^ this.state.s56;
        this.state.s56 = this.state.s47 & ~this.state.s56;
        this.state.s56 = this.state.s124 ^ this.state.s56;
        this.state.s64 = this.state.s56 ^ this.state.s64;
        // s124 has already taken s39 | s65 before s65 is rewritten as (((s65 ^ s39) & s47) ^ s56),
        // masked by s63.
        this.state.s65 = this.state.s65 ^ this.state.s39;
        this.state.s65 = this.state.s65 & this.state.s47;
        this.state.s56 = this.state.s39 | this.state.s97;
        this.state.s56 = this.state.s97 ^ this.state.s56;
        this.state.s65 = this.state.s56 ^ this.state.s65;
        this.state.s65 = this.state.s63 & this.state.s65;
        // s124 = s141 ^ (s56 & ~s47) completes s127.
        this.state.s124 = this.state.s56 & ~this.state.s47;
        this.state.s124 = this.state.s141 ^ this.state.s124;
        this.state.s127 = this.state.s124 ^ this.state.s127;
        // s77 is rewritten in place as s151 ^ (s77 & ~s39), and then s151 as s136 ^ (s47 & ~s77);
        // s80 later absorbs that s151.
        this.state.s77 = this.state.s77 & ~this.state.s39;
        this.state.s77 = this.state.s151 ^ this.state.s77;
        this.state.s151 = this.state.s47 & ~this.state.s77;
        this.state.s151 = this.state.s136 ^ this.state.s151;
        // s136 = s80 ^ (s47 & ~(s39 | s55)) is folded into s65, after which s136 holds just s39 |
        // s61.
        this.state.s136 = this.state.s39 | this.state.s55;
        this.state.s136 = this.state.s47 & ~this.state.s136;
        this.state.s136 = this.state.s80 ^ this.state.s136;
        this.state.s65 = this.state.s136 ^ this.state.s65;
        this.state.s136 = this.state.s39 | this.state.s61;
        // s80 = s151 ^ (s63 & ~(s74 ^ (s47 & ~s39))).
        this.state.s80 = this.state.s47 & ~this.state.s39;
        this.state.s80 = this.state.s74 ^ this.state.s80;
        this.state.s80 = this.state.s63 & ~this.state.s80;
        this.state.s80 = this.state.s151 ^ this.state.s80;
        // s151 = s61 ^ s39 completes s160 = s23 | (s151 ^ (s61 & s39 & ~s31)) and is reused for
        // s142 below.
        this.state.s151 = this.state.s61 ^ this.state.s39;
        this.state.s160 = this.state.s151 ^ this.state.s160;
        this.state.s160 = this.state.s23 | this.state.s160;
        // s97 = s137 ^ (s63 & ~(s56 ^ ((s97 ^ s39) & s47))). s137 must be read here before it is
        // rebuilt from s142.
        this.state.s97 = this.state.s97 ^ this.state.s39;
        this.state.s97 = this.state.s97 & this.state.s47;
        this.state.s97 = this.state.s56 ^ this.state.s97;
        this.state.s97 = this.state.s63 & ~this.state.s97;
        this.state.s97 = this.state.s137 ^ this.state.s97;
        // s137 is rebuilt as (s63 & (s77 ^ (s47 & ~(s142 ^ s39)))) ^ (s47 & ~(s31 ^ (s142 &
        // ~s39))), reading s142 before s142's own rewrite.
        this.state.s137 = this.state.s142 ^ this.state.s39;
        this.state.s137 = this.state.s47 & ~this.state.s137;
        this.state.s137 = this.state.s77 ^ this.state.s137;
        this.state.s137 = this.state.s63 & this.state.s137;
        this.state.s142 = this.state.s142 & ~this.state.s39;
        this.state.s142 = this.state.s31 ^ this.state.s142;
        this.state.s142 = this.state.s47 & ~this.state.s142;
        this.state.s137 = this.state.s142 ^ this.state.s137;
        // s142 ends as s23 | (s151 ^ (s31 | (s61 & ~s39))).
        this.state.s142 = this.state.s61 & ~this.state.s39;
        this.state.s142 = this.state.s31 | this.state.s142;
        this.state.s142 = this.state.s151 ^ this.state.s142;
        this.state.s142 = this.state.s23 | this.state.s142;
        // s113 absorbs s67 after s67 absorbs s88 ^ s89. s67 is then reused as s140 ^ (s10 & s89),
        // which goes through s138 and s81 into s43.
        this.state.s88 = this.state.s89 ^ this.state.s88;
        this.state.s67 = this.state.s88 ^ this.state.s67;
        this.state.s113 = this.state.s67 ^ this.state.s113;
        this.state.s67 = this.state.s10 & this.state.s89;
        this.state.s67 = this.state.s140 ^ this.state.s67;
        this.state.s138 = this.state.s67 ^ this.state.s138;
        this.state.s81 = this.state.s138 ^ this.state.s81;
        this.state.s43 = this.state.s81 ^ this.state.s43;
        // s135 holds s5 | s51 here, so s81 and s138 start as (s5 | s51) & ~s43. s138 then absorbs
        // s159 (s5 & ~s51), and s121 gates several of the words that follow.
        this.state.s81 = this.state.s135 & ~this.state.s43;
        this.state.s138 = this.state.s135 & ~this.state.s43;
        this.state.s138 = this.state.s159 ^ this.state.s138;
        this.state.s67 = this.state.s121 & this.state.s138;
        // s140 = s121 & s112 & ~s43, with s112 = s5 & s51.
        this.state.s140 = this.state.s112 & ~this.state.s43;
        this.state.s140 = this.state.s121 & this.state.s140;
        // s88 = s35 & ~(s164 ^ (s129 & ~s43)), with s129 = s5 & ~s51 and s164 = s51 & ~s5.
        this.state.s88 = this.state.s129 & ~this.state.s43;
        this.state.s88 = this.state.s164 ^ this.state.s88;
        this.state.s88 = this.state.s35 & ~this.state.s88;
        // s77 = s121 & (s51 ^ (s43 | s5)), and s56 = s51 ^ (s5 & ~s43). s5 & ~s43 is formed
        // several times in this block, each copy XORed with a different word.
        this.state.s77 = this.state.s43 | this.state.s5;
        this.state.s77 = this.state.s51 ^ this.state.s77;
        this.state.s77 = this.state.s121 & this.state.s77;
        this.state.s56 = this.state.s5 & ~this.state.s43;
        this.state.s56 = this.state.s51 ^ this.state.s56;
        this.state.s74 = this.state.s5 & ~this.state.s43;
        this.state.s74 = this.state.s135 ^ this.state.s74;
        this.state.s74 = this.state.s121 & this.state.s74;
        this.state.s124 = this.state.s5 & ~this.state.s43;
        this.state.s124 = this.state.s159 ^ this.state.s124;
        this.state.s74 = this.state.s124 ^ this.state.s74;
        this.state.s74 = this.state.s35 & ~this.state.s74;
        // s124 = s43 | s112 gives s141 = s121 & ~(s43 | s112).
        this.state.s124 = this.state.s43 | this.state.s112;
        this.state.s141 = this.state.s121 & ~this.state.s124;
        // s140 absorbs s129 ^ s43. s104 = s56 ^ (s121 | (s5 ^ (s135 & ~s43))).
        this.state.s104 = this.state.s129 ^ this.state.s43;
        this.state.s140 = this.state.s104 ^ this.state.s140;
        this.state.s104 = this.state.s135 & ~this.state.s43;
        this.state.s104 = this.state.s5 ^ this.state.s104;
        this.state.s104 = this.state.s104 | this.state.s121;
        this.state.s104 = this.state.s56 ^ this.state.s104;
        // s139 = s104 ^ (s35 & ~(s81 ^ (s121 & (s118 ^ s43)))), with s118 = s5 ^ s51.
        this.state.s139 = this.state.s118 ^ this.state.s43;
        this.state.s139 = this.state.s121 & this.state.s139;
        this.state.s139 = this.state.s81 ^ this.state.s139;
        this.state.s139 = this.state.s35 & ~this.state.s139;
        this.state.s139 = this.state.s104 ^ this.state.s139;
        // s104 is reused: first as s138 ^ (s121 & (s43 | s118)), which s88 absorbs, then as s121 &
        // ~(s118 ^ (s5 & ~s43)).
        this.state.s104 = this.state.s43 | this.state.s118;
        this.state.s104 = this.state.s121 & this.state.s104;
        this.state.s104 = this.state.s138 ^ this.state.s104;
        this.state.s88 = this.state.s104 ^ this.state.s88;
        this.state.s104 = this.state.s5 & ~this.state.s43;
        this.state.s104 = this.state.s118 ^ this.state.s104;
        this.state.s104 = this.state.s121 & ~this.state.s104;
        // s129 = s135 ^ (s129 & ~s43) must read s135 before s135 becomes s43 | s5.
        this.state.s129 = this.state.s129 & ~this.state.s43;
        this.state.s129 = this.state.s135 ^ this.state.s129;
        // s135 = s27 & ~(s140 ^ (s35 & (s124 ^ (s121 | (s112 ^ (s43 | s5)))))).
        this.state.s135 = this.state.s43 | this.state.s5;
        this.state.s135 = this.state.s112 ^ this.state.s135;
        this.state.s135 = this.state.s135 | this.state.s121;
        this.state.s135 = this.state.s124 ^ this.state.s135;
        this.state.s135 = this.state.s35 & this.state.s135;
        this.state.s135 = this.state.s140 ^ this.state.s135;
        this.state.s135 = this.state.s27 & ~this.state.s135;
        // s159 = s112 ^ (s43 | s159) is folded into s67. s159 is then set to s164 ^ s43, which
        // feeds s140 and s56 before its masked rewrite.
        this.state.s159 = this.state.s43 | this.state.s159;
        this.state.s159 = this.state.s112 ^ this.state.s159;
        this.state.s67 = this.state.s159 ^ this.state.s67;
        this.state.s159 = this.state.s164 ^ this.state.s43;
        this.state.s140 = this.state.s121 & this.state.s159;
        this.state.s140 = this.state.s56 ^ this.state.s140;
        // s135 ends the pass as s86 ^ s135 ^ s74 ^ s56, where s135 is the s27-masked word just
        // built and s56 = s159 ^ s121.
        this.state.s56 = this.state.s159 ^ this.state.s121;
        this.state.s74 = this.state.s56 ^ this.state.s74;
        this.state.s135 = this.state.s74 ^ this.state.s135;
        this.state.s135 = this.state.s135 ^ this.state.s86;
        // s159 = s27 & ~(s164 ^ (s35 & (s129 ^ (s121 & ~s159)))).
        this.state.s159 = this.state.s121 & ~this.state.s159;
        this.state.s159 = this.state.s129 ^ this.state.s159;
        this.state.s159 = this.state.s35 & this.state.s159;
        this.state.s159 = this.state.s164 ^ this.state.s159;
        this.state.s159 = this.state.s27 & ~this.state.s159;
        // s5 ^ (s5 & ~s43) equals s5 & s43: s5 = 1, s43 = 0 gives 1 ^ 1 = 0. s46 absorbs s159 ^
        // s67 ^ (s35 & ~(s104 ^ (s5 & s43))).
        this.state.s164 = this.state.s5 & ~this.state.s43;
        this.state.s164 = this.state.s5 ^ this.state.s164;
        this.state.s104 = this.state.s164 ^ this.state.s104;
        this.state.s104 = this.state.s35 & ~this.state.s104;
        this.state.s104 = this.state.s67 ^ this.state.s104;
        this.state.s159 = this.state.s104 ^ this.state.s159;
        this.state.s46 = this.state.s159 ^ this.state.s46;
        // s6 absorbs s139 ^ (s27 & (s140 ^ (s35 & ~(s77 ^ s112 ^ (s43 | s51))))). s6 was read
        // throughout the s60 and s52 blocks, so this update has to come after them.
        this.state.s159 = this.state.s43 | this.state.s51;
        this.state.s159 = this.state.s112 ^ this.state.s159;
        this.state.s77 = this.state.s159 ^ this.state.s77;
        this.state.s77 = this.state.s35 & ~this.state.s77;
        this.state.s77 = this.state.s140 ^ this.state.s77;
        this.state.s77 = this.state.s77 & this.state.s27;
        this.state.s77 = this.state.s139 ^ this.state.s77;
        this.state.s6 = this.state.s77 ^ this.state.s6;
        // s20 absorbs s88 ^ (s27 & (s141 ^ (s35 & s118 & ~s43))), with s141 = (s43 | s5) ^ (s121 &
        // ~(s43 | s112)).
        this.state.s77 = this.state.s43 | this.state.s5;
        this.state.s141 = this.state.s77 ^ this.state.s141;
        this.state.s118 = this.state.s118 & ~this.state.s43;
        this.state.s118 = this.state.s35 & this.state.s118;
        this.state.s118 = this.state.s141 ^ this.state.s118;
        this.state.s118 = this.state.s27 & this.state.s118;
        this.state.s118 = this.state.s88 ^ this.state.s118;
        this.state.s20 = this.state.s118 ^ this.state.s20;
        // s45 absorbs s113 ^ (s105 | (s103 ^ s157 ^ (s26 & s89))), with s89 = s34 ^ s2 and s157 =
        // s2 & ~s34.
        this.state.s89 = this.state.s26 & this.state.s89;
        this.state.s89 = this.state.s157 ^ this.state.s89;
        this.state.s103 = this.state.s89 ^ this.state.s103;
        this.state.s103 = this.state.s105 | this.state.s103;
        this.state.s103 = this.state.s113 ^ this.state.s103;
        this.state.s45 = this.state.s103 ^ this.state.s45;
        // The pass ends by leaving views of s45, s53 and s29 in the state: s113 = s29 ^ (s53 | s45
        // | s29), which is (s53 | s45) & ~s29; s89 = s45 ^ (s53 | s45), which is s53 & ~s45 (s45 =
        // 0, s53 = 1 gives 1); and s157 = s45 & ~s53.
        this.state.s103 = this.state.s45 | this.state.s29;
        this.state.s113 = this.state.s53 | this.state.s103;
        this.state.s113 = this.state.s29 ^ this.state.s113;
        this.state.s89 = this.state.s53 | this.state.s45;
        this.state.s89 = this.state.s45 ^ this.state.s89;
        this.state.s157 = this.state.s45 & ~this.state.s53;
    }
}
