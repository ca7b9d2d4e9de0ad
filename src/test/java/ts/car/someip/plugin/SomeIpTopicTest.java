/*
 * Checks SomeIpTopic by reflection: topics() gathers every public static final long field into a
 * map sorted by name, and each test walks that map. The tests check that no two names share an id,
 * and that GET, SET and NOTIFY interface topics carry their kind in the top 16 bits. They also
 * check that every NOTIFY topic has a GET or SET partner for the same signal, and that each GET
 * and SET id matches its NOTIFY except in the kind bits and bit 15.
 */
package ts.car.someip.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** Checks the rules that callers of SomeIpTopic rely on, over every topic id it holds. */
class SomeIpTopicTest {

    /** Interface topic names: kind, then signal. */
    private static final Pattern INTERFACE_TOPIC = Pattern.compile("S2S_MANAGEMENT_INTERFACE_1_(GET|SET|NOTIFY)_(.+)");
    /** Top 16 bits of each kind of interface topic. */
    private static final Map<String, Long> KIND_PREFIX = Map.of("GET", 0x0007L, "SET", 0x0005L, "NOTIFY", 0x0009L);

    /** Every public static final long of SomeIpTopic, by name. */
    private static Map<String, Long> topics() throws IllegalAccessException {
        // A TreeMap keeps the names sorted, so each run walks the topics in the same order and
        // reports the same first failure.
        Map<String, Long> topics = new TreeMap<>();
        for (Field field : SomeIpTopic.class.getFields()) {
            int modifiers = field.getModifiers();
            if (field.getType() == long.class && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                // getLong(null) reads a static field, so no instance is needed.
                topics.put(field.getName(), field.getLong(null));
            }
        }
        // Stops the tests from passing on an empty map if no field matches.
        assertFalse(topics.isEmpty(), "no topic ids found");
        return topics;
    }

    @Test
    void everyTopicIdIsDistinct() throws IllegalAccessException {
        Map<Long, String> owners = new HashMap<>();
        topics().forEach((name, id) -> {
            // put returns the name already mapped to this id, or null the first time the id is
            // seen, so a non-null result means a duplicate.
            String other = owners.put(id, name);
            assertNull(other, String.format("0x%016X is both %s and %s", id, other, name));
        });
        assertTrue(owners.containsValue("S2S_MANAGEMENT_INTERFACE_SERVICE_1_ID"));
    }

    @Test
    void interfaceTopicsCarryTheirKindInTheTop16Bits() throws IllegalAccessException {
        int checked = 0;
        for (Map.Entry<String, Long> topic : topics().entrySet()) {
            Matcher matcher = INTERFACE_TOPIC.matcher(topic.getKey());
            if (matcher.matches()) {
                // >>> shifts without sign extension, so a GET id starting 0x0007 yields 7 and must
                // match its kind prefix.
                assertEquals((long) KIND_PREFIX.get(matcher.group(1)), topic.getValue() >>> 48, topic.getKey());
                checked++;
            }
        }
        assertTrue(checked > 0, "no interface topics found");
    }

    @Test
    void everyNotifyTopicPairsWithAGetOrSetTopicOfTheSameMethod() throws IllegalAccessException {
        Map<String, Long> topics = topics();
        Set<String> names = topics.keySet();
        for (String name : names) {
            Matcher matcher = INTERFACE_TOPIC.matcher(name);
            if (!matcher.matches()) {
                continue;
            }
            String signal = matcher.group(2);
            // A NOTIFY needs only one partner, but every GET and every SET needs its own NOTIFY.
            if (matcher.group(1).equals("NOTIFY")) {
                assertTrue(names.contains("S2S_MANAGEMENT_INTERFACE_1_GET_" + signal)
                        || names.contains("S2S_MANAGEMENT_INTERFACE_1_SET_" + signal), name + " has no GET or SET");
            } else {
                Long notify = topics.get("S2S_MANAGEMENT_INTERFACE_1_NOTIFY_" + signal);
                assertNotNull(notify, name + " has no NOTIFY");
                // The mask clears the top 16 bits and bit 15, so a GET or SET id may differ from
                // its NOTIFY only in those bits.
                assertEquals(topics.get(name) & 0x0000FFFFFFFF7FFFL, notify & 0x0000FFFFFFFF7FFFL, name + " and its NOTIFY differ");
            }
        }
    }
}
