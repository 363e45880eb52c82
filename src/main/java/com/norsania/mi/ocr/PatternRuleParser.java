/*
 * Parses a compact pattern string into a map from rule strings to RuleType. Segments end at '&',
 * '?', '!', ':' or ','. Each segment is pushed reversed onto a deque, so joining the deque from
 * its head gives the innermost segment first, followed by its parents. A segment ending in '!',
 * '?', ':' or ',' records the joined key under the type chosen by RuleType.fromCode. After '&',
 * '!' or ':', child segments follow until one of them is followed by '?' or ','. For example,
 * "ku!oc?," yields "uk" with type '!' and "couk" with type '?'.
 */
package com.norsania.mi.ocr;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;

import java.util.Deque;

@GwtCompatible
final class PatternRuleParser {

    private static final Joiner EMPTY_JOINER = Joiner.on("");

    // Segments are pushed reversed; the terminator character after a segment selects the rule type.
    private static int parseSegment(Deque<CharSequence> hierarchy, CharSequence input, int start, ImmutableMap.Builder<String, RuleType> rules) {
        int sequenceLength = input.length();
        char terminator = 0;
        int sequenceIndex;
        for (sequenceIndex = start; sequenceIndex < sequenceLength; sequenceIndex++) {
            terminator = input.charAt(sequenceIndex);
            if (terminator == '&') {
                break;
            } else if (terminator == '?' || terminator == '!' || terminator == ':' || terminator == ',') {
                break;
            }
        }
        hierarchy.push(reverseSequence(input.subSequence(start, sequenceIndex)));
        if (terminator == '!' || terminator == '?' || terminator == ':' || terminator == ',') {
            String ruleString = EMPTY_JOINER.join(hierarchy);
            if (ruleString.length() > 0) {
                rules.put(ruleString, RuleType.fromCode(terminator));
            }
        }
        int nextIndex = sequenceIndex + 1;
        if (!(terminator == '?' || terminator == ',')) {
            while (nextIndex < sequenceLength) {
                nextIndex += parseSegment(hierarchy, input, nextIndex, rules);
                if (input.charAt(nextIndex) == '?' || input.charAt(nextIndex) == ',') {
                    nextIndex++;
                    break;
                }
            }
        }
        hierarchy.pop();
        // Returns the number of characters consumed, including terminators, so the caller can
        // advance past this segment and its children.
        return nextIndex - start;
    }

    static ImmutableMap<String, RuleType> parseRules(CharSequence pattern) {
        ImmutableMap.Builder<String, RuleType> rules = ImmutableMap.builder();
        int start = 0;
        int sequenceLength = pattern.length();
        while (start < sequenceLength) {
            // Each top-level segment starts with a fresh deque, so keys do not carry over between
            // top-level segments.
            start += parseSegment(Queues.newArrayDeque(), pattern, start, rules);
        }
        // buildOrThrow throws IllegalArgumentException if the pattern produced the same key twice.
        return rules.buildOrThrow();
    }

    private static CharSequence reverseSequence(CharSequence charSequence) {
        return new StringBuilder(charSequence).reverse();
    }
}
