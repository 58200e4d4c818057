/*
 * A fastjson deserializer that turns several JSON shapes into java.sql.Time. When entered at a
 * comma token, it reads a following string key and integer value, requires a closing brace, and
 * builds the Time from that integer. Otherwise it parses one value and converts a Time, a number
 * or a string. Strings are tried as an ISO-8601 date, then as all-digit epoch milliseconds, then
 * through Time.valueOf. Syntax errors and unsupported types throw AppException.
 */
package unnamed;

import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.util.TypeUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;

public class TimeDeserializer implements ObjectDeserializer {
    public final static TimeDeserializer INSTANCE = new TimeDeserializer();

    public TimeDeserializer() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        // After the comma the next token must be a string key, then a colon and an int, then a
        // closing brace: for example ,"t":1500} gives Time(1500). The key's text is not checked.
        if (lexer.token() == JSONToken.COMMA) {
            lexer.nextToken(JSONToken.LITERAL_STRING);
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new AppException("syntax error");
            }
            lexer.nextTokenWithColon(JSONToken.LITERAL_INT);
            if (lexer.token() != JSONToken.LITERAL_INT) {
                throw new AppException("syntax error");
            }
            long longVal = lexer.longValue();
            lexer.nextToken(JSONToken.RBRACE);
            if (lexer.token() != JSONToken.RBRACE) {
                throw new AppException("syntax error");
            }
            // Moves past the brace, expecting a comma next, before returning.
            lexer.nextToken(JSONToken.COMMA);
            return (T) new java.sql.Time(longVal);
        }

        // A JSON null yields null.
        Object val = parser.parse();
        if (val == null) {
            return null;
        }

        if (val instanceof java.sql.Time) {
            return (T) val;
        }

        if (val instanceof BigDecimal) {
            // BigDecimal goes through TypeUtils.longValue. Other numbers use longValue, which
            // drops any fraction.
            return (T) new java.sql.Time(TypeUtils.longValue((BigDecimal) val));
        }

        if (val instanceof Number) {
            return (T) new java.sql.Time(((Number) val).longValue());
        }

        if (val instanceof String) {
            String strVal = (String) val;
            // An empty string yields null rather than an error.
            if (strVal.length() == 0) {
                return null;
            }

            JSONScanner dateParser = new JSONScanner(strVal);
            long longVal;
            // Formats that JSONScanner recognises come first. An all-digit string such as "1500" is
            // read as epoch milliseconds. Anything else, including "-5" or "12:30:00", goes to
            // Time.valueOf, which throws IllegalArgumentException unless the string is hh:mm:ss.
            if (dateParser.scanISO8601DateIfMatch()) {
                // An ISO-8601 match is converted through the scanner's Calendar to epoch
                // milliseconds.
                longVal = dateParser.getCalendar().getTimeInMillis();
            } else {
                boolean isDigit = true;
                for (int i = 0; i < strVal.length(); ++i) {
                    char ch = strVal.charAt(i);
                    if (ch < '0' || ch > '9') {
                        isDigit = false;
                        break;
                    }
                }
                if (!isDigit) {
                    dateParser.close();
                    return (T) java.sql.Time.valueOf(strVal);
                } else {
                    longVal = Long.parseLong(strVal);
                }
            }
            // Closed on both the ISO and the all-digit paths; the valueOf path closes it before
            // returning.
            dateParser.close();
            return (T) new Time(longVal);
        }
        // Any other parsed type, such as a boolean or an object, is rejected.
        throw new AppException("parse error");
    }

    /**
     * The fast-match token is LITERAL_INT, matching the plain numeric form.
     */
    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
