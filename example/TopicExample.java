/*
 * Prints seven SomeIpTopic ids, each as a padded label followed by the id in hex.
 */
import ts.car.someip.plugin.SomeIpTopic;

/** Prints some S2S management topic ids, as a caller that requests or subscribes to them reads them. */
public class TopicExample {

    public static void main(String[] args) {
        print("service id", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_SERVICE_1_ID);
        print("service available", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_SERVICE_1_AVAILABLE);
        print("service not available", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_SERVICE_1_NOT_AVAILABLE);
        print("GET sunroof status", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_1_GET_SUNROOF_STATUS);
        print("NOTIFY sunroof status", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_1_NOTIFY_SUNROOF_STATUS);
        print("SET wiper control request", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_1_SET_WIPER_CONTROL_REQUEST);
        print("NOTIFY wiper control request", SomeIpTopic.S2S_MANAGEMENT_INTERFACE_1_NOTIFY_WIPER_CONTROL_REQUEST);
    }

    private static void print(String name, long topic) {
        // %-30s left-aligns the label in 30 columns, and %016X pads the id to 16 uppercase hex
        // digits, so 0x1F prints as 0x000000000000001F and all ids line up.
        System.out.printf("%-30s 0x%016X%n", name, topic);
    }
}
