/*
 * Turns a player's name into plain ASCII letters and digits joined by dashes. For example, "Nguyễn
 * Văn Đức!" becomes "Nguyen-Van-Duc".
 */
package com.garvivel.coins;

import java.text.Normalizer;

/** Text helpers of the shop. */
final class Draw {

    private Draw() {
    }

    /**
     * The name in plain letters for an SMS or a web address: accents dropped ("Đức" is "Duc"),
     * each run of other characters one "-", none at either end.
     */
    static String normalize(String name) {
        // NFD splits accented letters into a base letter and marks, which \p{M} removes. 'đ' does
        // not decompose, so it needs its own replace.
        String plain = Normalizer.normalize(name, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
        return plain.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "");
    }
}
