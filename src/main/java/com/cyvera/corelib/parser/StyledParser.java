/*
 * Turns a lightly marked-up string into a SpannableStringBuilder. tokenize splits the source into
 * single-character delimiter tokens (braces, space, comma, semicolon, equals, backslash) and the
 * text runs between them. buildAttributedString then walks the tokens with a small state machine:
 * a brace group of tag=value pairs defines a style, and that style is applied to the plain text
 * after its closing brace until another group closes. A backslash makes the next token literal,
 * and malformed groups are written out as raw text. Tokens, position, current style and the output
 * builder are instance fields that each parse overwrites.
 */
package com.cyvera.corelib.parser;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.StyledType;
import com.norsania.mi.ocr.TextRange;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyledParser {
    private final String tag = "StyledParser";

    /**
     * Tokens of the current source in order, rebuilt by each tokenize call.
     */
    private ArrayList<StyledToken> tokens;
    private int tokenIndex;
    /**
     * Reused across parses; buildAttributedString clears it, so a builder returned earlier changes
     * on the next parse.
     */
    private SpannableStringBuilder output;

    private int baseOffset;
    private int depth;
    private ConcurrentHashMap<String, Object> defaultAttributes;

    private StyledToken currentToken;
    /**
     * State machine position: 0 plain text, 1 expecting a tag or '}', 2 expecting '=', 3 expecting
     * a value, 4 expecting ',', ';' or '}', 5 after a backslash.
     */
    private int parseState;

    /**
     * Style being built between '{' and '}'; it keeps the opening token so raw text can be
     * recovered if the group is abandoned.
     */
    private StyledToken openStyle;
    /**
     * Most recently completed style, whose attributes apply to plain text; when it is null,
     * defaultAttributes are used.
     */
    private StyledToken lastClosed;
    private StyledType styleType;
    /**
     * True outside a brace group; whitespace tokens are emitted only then.
     */
    private boolean plainMode;
    /**
     * Decides whether getAttributedString returns the result or null.
     */
    private boolean failed;

    public StyledParser() {
        this.baseOffset = 0;
        this.depth = 0;
        this.tokenIndex = 0;
        this.failed = false;

        this.tokens = null;
        this.defaultAttributes = null;
        this.output = null;

        this.currentToken = null;
        this.parseState = 0;

        this.lastClosed = null;
        this.openStyle = null;
        this.styleType = null;
        this.plainMode = true;
    }

    /**
     * Uses the range's lower and upper values as substring start and end; an empty source or null
     * range adds nothing.
     */
    private void addRange(String source, TextRange range) {
        if (TextUtils.isEmpty(source) || range == null) {
            return;
        }

        StyledToken token = new StyledToken();
        token.range = range;
        token.value = source.substring(token.range.getIntLower(), token.range.getIntUpper());
        tokens.add(token);
    }

    /**
     * Abandons the current group: the source from its opening brace through nextToken is appended
     * verbatim with the last closed style, and then state returns to plain text. NHUnionRange
     * yields (start, length), so begin plus length is the end; for example, '{' at (2,3) and a bad
     * tag at (3,4) give (2,2), and source[2,4) is appended.
     */
    private void closeOpenStyle(String source, StyledToken nextToken) {
        String str;

        if (openStyle != null) {
            StyledToken startToken = openStyle.getOpenToken();
            if (startToken != null) {
                TextRange range = NHUnionRange(startToken.range, nextToken.range);

                if (range != null) {
                    try {
                        int begin = range.getIntLower();
                        int End = range.getIntUpper();
                        End += begin;

                        int maxLength = source.length();
                        // Out-of-range bounds are logged and the text is dropped rather than
                        // throwing; state is reset either way.
                        if (begin < 0 || End < begin || End > maxLength) {
                            String errorMsg = String.format(
                                    "=== StringIndexOutOfBoundsException Prevented: Invalid range for substring. Begin: %d, End: %d, Length: %d",
                                    begin, End, maxLength);
                            AppLogger.w("StyledParser", errorMsg);
                        } else {
                            str = source.substring(begin, End);
                            appendAttributedString(str, lastClosed);
                        }
                    } catch (Exception e) {
                        String errorMsg = "=== nvalidCloseImpl Substring Exception: " + e;
                        AppLogger.w("StyledParser", errorMsg);
                    }
                }
            }
        }

        // Runs even when nothing was appended, so a null openStyle or nextToken simply resets to
        // plain text.
        styleType = StyledType.ST_NONE;
        openStyle = null;
        plainMode = true;
        parseState = 0;
    }

    private void tokenize(String source) {
        // Character class of the seven single-character delimiters: braces, space, comma,
        // semicolon, equals and backslash.
        String pattern = "[{} ,;=\\\\]";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(source);

        if (tokens == null) {
            tokens = new ArrayList<>();
        }
        tokens.clear();

        int startIndex = 0;
        while (matcher.find()) {
            try {
                TextRange range = new TextRange(matcher.start(), matcher.end());
                // The upper bound reduces to upper - 1 of the match range. For "ab{", the match at
                // index 2 yields the text run "ab" followed by "{" as its own token.
                if (startIndex < matcher.start()) {
                    addRange(source, new TextRange(startIndex, startIndex + range.getIntUpper() - startIndex - 1));
                }
                addRange(source, range);
                startIndex = matcher.end();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Trailing text after the last delimiter; the upper bound reduces to source.length().
        if (startIndex < source.length()) {
            addRange(source, new TextRange(startIndex, startIndex + source.length() - startIndex));
        }
    }

    /**
     * Resets position and the failure flag before tokenizing and building; returns true on
     * failure.
     */
    private boolean parseText(String source) {
        tokenIndex = 0;
        failed = false;

        tokenize(source);
        buildAttributedString(source);

        return failed;
    }

    /**
     * The style just built becomes lastClosed, so text after the '}' takes its attributes.
     */
    private void popStyle() {
        lastClosed = openStyle;

        openStyle = null;
        plainMode = true;
        parseState = 0;
    }

    /**
     * Treats each range as (start, end) and returns (start, length); e.g. (2,5) and (6,7) give
     * ends 5 and 7, min 2, result (2,5).
     */
    public TextRange NHUnionRange(TextRange range1, TextRange range2) {
        // A null result makes closeOpenStyle append nothing.
        if (range1 == null || range2 == null) {
            return null;
        }

        try {
            int max = range1.getIntUpper();
            int max2 = range2.getIntUpper();
            int ret_max = max > max2 ? max : max2;

            int ret_min = range1.getIntLower() < range2.getIntLower() ? range1.getIntLower() : range2.getIntLower();
            // The union spans from the smaller start to the larger end.
            int ret_range = ret_max - ret_min;

            return new TextRange(ret_min, ret_range);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Styles the text with tb's attribute map, or with defaultAttributes when tb is null.
     */
    public void appendAttributedString(String source, TokenBase tb) {
        if (output == null) {
            output = new SpannableStringBuilder();
        }

        ConcurrentHashMap<String, Object> options = (tb == null) ? defaultAttributes : tb.m_attrDic;
        SpannableStringBuilder attributedString = initWithString(source, options);

        output.append(attributedString);
    }

    /**
     * Same as appendAttributedString, but the text comes from the token.
     */
    public void appendAttributedStringToken(StyledToken token, TokenBase tb) {
        if (output == null) {
            output = new SpannableStringBuilder();
        }

        ConcurrentHashMap<String, Object> options = (tb == null) ? defaultAttributes : tb.m_attrDic;
        SpannableStringBuilder attributedString = initWithString(token.value, options);

        output.append(attributedString);
    }

    public void buildAttributedString(String source) {
        if (output == null) {
            output = new SpannableStringBuilder();
        }

        // Text and spans are both cleared so the builder is reused for this source.
        output.clear();
        output.clearSpans();

        currentToken = getToken();
        // closeOpenStyle and popStyle reset the state machine; popStyle leaves lastClosed equal to
        // the now-null openStyle, so text before any group uses defaultAttributes.
        closeOpenStyle(source, currentToken);
        popStyle();
        while (currentToken != null && failed != true) {
            // Whitespace is copied only outside a group and skipped inside one, so '{b = 1}'
            // parses like '{b=1}'.
            if (currentToken.isWhiteSpace()) {
                if (plainMode) {
                    appendAttributedStringToken(currentToken, lastClosed);
                }

                // After a backslash the space was already emitted above, so the escape just ends
                // here.
                if (5 == parseState) {
                    parseState = 0;
                }

                currentToken = getToken();
                continue;
            }

            switch (parseState) {
                case 0:
                    styleType = StyledType.ST_NONE;

                    // '{' starts a group seeded with the default attributes, a backslash escapes
                    // the next token, and anything else is plain text.
                    if (currentToken.isOpenBracket()) {
                        plainMode = false;
                        openStyle = new StyledToken().initWithOpenToken(currentToken, defaultAttributes);
                        parseState = 1;
                    } else if (currentToken.isBackSlash()) {
                        parseState = 5;
                    }

                    if (parseState == 0) {
                        appendAttributedStringToken(currentToken, lastClosed);
                    }
                    break;
                case 1:
                    // '{}' with no attributes applies the default style and closes immediately.
                    if (currentToken.isCloseBracket()) {
                        if (openStyle != null) {
                            openStyle.setDefaultStyle();
                        }

                        popStyle();
                    } else {
                        StyledType type = getTagType(currentToken.value);
                        styleType = type;
                        // An unknown tag aborts the group and emits its raw text.
                        if (StyledType.ST_INVALID == styleType) {
                            closeOpenStyle(source, currentToken);
                        } else {
                            parseState = 2;
                        }
                    }
                    break;
                case 2:
                    if (currentToken.isEqualSymbol()) {
                        parseState = 3;
                    } else {
                        closeOpenStyle(source, currentToken);
                    }
                    break;
                case 3:
                    // addStyledType interprets the value for the tag read in state 1; a rejected
                    // value aborts the group.
                    if (openStyle.addStyledType(styleType, currentToken)) {
                        parseState = 4;
                    } else {
                        closeOpenStyle(source, currentToken);
                    }
                    break;
                case 4:
                    // A comma or semicolon allows another tag=value pair in the same group.
                    if (currentToken.isCommaSymbol() || currentToken.isSemicolonSymbol()) {
                        parseState = 1;
                    } else {
                        if (currentToken.isCloseBracket()) {
                            popStyle();
                        } else {
                            closeOpenStyle(source, currentToken);
                        }
                    }
                    break;
                // The token after a backslash is emitted literally even when it is a delimiter;
                // for example, a backslash then '{' outputs '{'.
                case 5:
                    appendAttributedStringToken(currentToken, lastClosed);
                    parseState = 0;
                    break;
            }

            currentToken = getToken();
        }

        // An unterminated group at the end is flushed as raw text through the last token; a
        // trailing backslash with no open group adds nothing.
        if (parseState != 0) {
            closeOpenStyle(source, getLastToken());
        }

    }

    /**
     * Returns the shared builder on success and null when parsing failed.
     */
    public SpannableStringBuilder getAttributedString(String source) {
        if (!parseText(source)) {
            return output;
        }

        return null;
    }

    public StyledToken getLastToken() {
        if (tokens == null || tokens.size() == 0) {
            return null;
        }

        return tokens.get(tokens.size() - 1);
    }

    /**
     * Tag names match case-insensitively; empty, null or unlisted names give ST_INVALID.
     */
    public StyledType getTagType(String type) {
        if (!TextUtils.isEmpty(type)) {
            String tagType = type.toLowerCase();

            if ("b".equals(tagType)) {
                return StyledType.ST_BOLD;
            } else if ("u".equals(tagType)) {
                return StyledType.ST_UNDERLINE;
            } else if ("c".equals(tagType)) {
                return StyledType.ST_FGC;
            } else if ("g".equals(tagType)) {
                return StyledType.ST_BGC;
            } else if ("t".equals(tagType)) {
                return StyledType.ST_FONTTYPE;
            } else if ("s".equals(tagType)) {
                return StyledType.ST_FONTUNIT;
            } else if ("cl".equals(tagType)) {
                return StyledType.ST_CANCELLINE;
            }
        }

        return StyledType.ST_INVALID;
    }

    /**
     * Advances even past the end, so every call after the last token returns null.
     */
    public StyledToken getToken() {
        StyledToken nextToken = getTokenImpl(tokenIndex);
        tokenIndex++;

        return nextToken;
    }

    public StyledToken getTokenImpl(int index) {
        if (index >= 0 && index < tokens.size()) {
            return tokens.get(index);
        }

        return null;
    }

    /**
     * Sets the attributes used for text before any closed style and as the seed for new groups;
     * call it before parsing for those defaults to apply.
     */
    public void initWithOptions(ConcurrentHashMap<String, Object> options) {
        depth = 0;
        baseOffset = 0;
        tokenIndex = 0;

        this.tokens = new ArrayList<>();
        this.defaultAttributes = options;
    }

    public SpannableStringBuilder initWithString(String text, ConcurrentHashMap<String, Object> options) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        // Each recognised key sets one span over the whole text with flags 0. Unrecognised keys
        // and null values are skipped, and an exception for one key only skips that key.
        if (!TextUtils.isEmpty(text)) {
            result.append(text);
        }

        if (options != null) {
            for (String key : ((AbstractMap<String, Object>) options).keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Object value = options.get(key);
                if (value == null) {
                    continue;
                }

                try {
                    switch (key) {
                        case "fontSize": {
                            int fontSize = 0;
                            try {
                                // Any value whose string parses as a float works; it is truncated
                                // to int before FontUtil scales it, and a parse failure leaves 0
                                // as the span size.
                                float originSize = Float.parseFloat(value.toString());
                                fontSize = (int)FontUtil.getFontSize((int) originSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This AbsoluteSizeSpan constructor treats the size as pixels.
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(fontSize);
                            result.setSpan(sizeSpan, 0, text.length(), 0);
                            break;
                        }
                        case "backColor": {
                            // Colors and flags apply only when the map holds the matching boxed
                            // type; a String color, for example, is ignored.
                            if (value instanceof Integer) {
                                int backColor = (int) value;
                                result.setSpan(new BackgroundColorSpan(backColor), 0, text.length(), 0);
                            }
                            break;
                        }
                        case "textColor": {

                            if (value instanceof Integer) {
                                int textColor = (int) value;
                                result.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), 0);
                            }
                            break;
                        }
                        case "textStyle": {
                            if (value instanceof Typeface) {
                                Typeface typeface = (Typeface) value;
                                result.setSpan(new NHTypefaceSpan(typeface), 0, text.length(), 0);
                            }
                            break;
                        }
                        case "textUnderline": {
                            if (value instanceof Boolean) {
                                boolean isUnderline = (boolean) value;
                                if (isUnderline) {
                                    result.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                                }
                            }
                            break;
                        }
                        case "cancelline": {
                            if (value instanceof Boolean) {
                                boolean isCancel = (boolean) value;
                                if (isCancel) {
                                    result.setSpan(new StrikethroughSpan(), 0, text.length(), 0);
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    /**
     * Applies a Typeface object directly, which TypefaceSpan's family-name constructor cannot do;
     * both update methods replace the typeface without calling super, so the empty family is never
     * used.
     */
    private class NHTypefaceSpan extends TypefaceSpan {
        private final Typeface typeface;

        public NHTypefaceSpan(Typeface typeface) {
            super("");
            this.typeface = typeface;
        }

        // 새 서체에 없는 스타일은 가짜 굵게/기울임으로 보정
        private void applyStyle(Paint paint, Typeface tf) {

            Typeface oldTypeface = paint.getTypeface();
            int oldStyle = (oldTypeface == null) ? 0 : oldTypeface.getStyle();

            // These are the styles the current paint font has but tf lacks. For example, old
            // BOLD_ITALIC (3) and new NORMAL (0) give 3, so both fake bold and a -0.25 skew are
            // applied.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Applied for both drawing and measuring, so measured widths match what is drawn.
            applyStyle(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyStyle(paint, typeface);
        }
    }

    /**
     * Peeks at the next token without advancing tokenIndex.
     */
    public StyledToken lookaheadToken() {
        return getTokenImpl(tokenIndex);
    }
}
