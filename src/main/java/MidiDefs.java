/* Midi define for MidiDump
 */

public class MidiDefs {

    /**
     * Rows 0 to 6 give the length in bytes of voice messages 0x8n to 0xEn; row 7 is indexed by the
     * low nibble of system statuses 0xF0 to 0xFF, with -1 for SysEx, whose length is not fixed.
     */
    private static final byte Msg_Length[][] = {
            {3}, {3}, {3}, {3}, {2}, {2}, {3}, // Voice message
            {-1,2,3,2,0,0,1,1,1,0,1,1,1,0,1,1} // System exclusive
        };
    /**
     * Names in the same layout as Msg_Length; the empty strings are the system statuses with no
     * name.
     */
    private static final String Msg_Type[][] = {
            {"Note Off"}, {"Note On"}, {"Poly Aftertouch"}, {"Control Change"},
            {"Program Change"}, {"Channel Aftertouch"}, {"Pitch Wheel Change"},
            {
                 "System Exclusive","Midi Time Code","Song Position","Song Select","",
                 "","Tune Request","End SysEx","Timing Tick","",
                 "Start Song","Continue Song","Stop Song","","Active Sensing","System Reset",
            },
        };
    /**
     * Shared instance used by callers such as MidiController for type lookups.
     */
    public static final Msg message = new Msg();

    static class Msg {
        byte length[][] = Msg_Length;
        String type[][] = Msg_Type;

        /**
         * Returns 0 for a data byte, since only status bytes have their high bit set.
         */
        public short length(byte status) {
            // High-order bit of status byte is always 1
            if ((status & 0x80) == 0) return 0;

            // Bits 4 to 6 pick the row; the mask also drops sign extension: 0x90 as byte -112
            // shifts to -7, and -7 & 7 = 1, giving 3 bytes; 0xF8 gives row 7, column 8, so 1 byte.
            byte high = (byte)((status >> 4) & 7);
            if (high < 7) {
                return length[high & 7][0];
            } else {
                return length[7][status & 0xF];
            }
        }

        /**
         * Same row selection as length; data bytes give "?".
         */
        public String type(byte status) {
            // High-order bit of status byte is always 1
            if ((status & 0x80) == 0) return "?";

            byte high = (byte)((status >> 4) & 7);
            if (high < 7) {
                return type[high & 7][0];
            } else {
                return type[7][status & 0xF];
            }
        }
    }

    /**
     * Manufacturer IDs, matched by position with Vendor_Name.
     */
    private static final short Vendor_ID[] = {
           1, 4, 6, 7, 8, 15, 16, 19, 24, 65, 66, 67, 68,
           71, 125, 126, 127
        };
    private static final short Vendor_EXID[][] = {
           {0,16}, {-1,-1}
        };
    /**
     * The trailing null marks the end for Vendor.name's search.
     */
    private static final String Vendor_Name[] = {
           "Sequential Circuits","Moog","Lexicon","Kurzweil","Fender",
           "Ensoniq","Oberheim","Digidesign","E-mu","Roland",
           "Korg","Yamaha","Casio","Akai","Non Commercial",
           "Non Real Time","Real Time", null
        };

    static class Vendor {
        static short id[] = Vendor_ID;
        static String name[] = Vendor_Name;

        /**
         * Scans until the next name is null; 67 is at index 11, giving "Yamaha"; an ID not listed
         * returns "unkown".
         */
        public static String name(byte no) {
            int i = 0;
            do {
                if (no == id[i]) return name[i];
            } while (name[++i] != null);
            return "unkown";
        }
    }

    /** Midi note names */
    public static final String[] note = {
           "C", "C#", "D", "D#", "E", "F", "F#","G", "G#", "A", "A#", "B"
        };

    /**
     * Pairs a controller number with its display name.
     */
    private static class CtrlChangeName {
        int num;
        String name;

        public CtrlChangeName(int no, String n) {
            num = no;
            name = n;
        }
    }

    /**
     * The entry with number -1 ends the table for CtrlChange.name's search.
     */
    private static final CtrlChangeName[] ctrlChangeName = {
        new CtrlChangeName(0,"Bank Select(coarse)"),
        new CtrlChangeName(1,"Modulation Wheel(coarse)"),
        new CtrlChangeName(2,"Breath Controller(coarse)"),
        new CtrlChangeName(4,"Foot Controller(coarse)"),
        new CtrlChangeName(5,"Portamento time(coarse)"),
        new CtrlChangeName(6,"Data Entry(coarse)"),
        new CtrlChangeName(7,"Channel Volume(coarse)"),
        new CtrlChangeName(8,"Balance(coarse)"),
        new CtrlChangeName(10,"Pan(coarse)"),
        new CtrlChangeName(11,"Expression(coarse)"),
        new CtrlChangeName(12,"Effect 1(coarse)"),
        new CtrlChangeName(13,"Effect 2(coarse)"),
        new CtrlChangeName(16,"General Purpose 1"),
        new CtrlChangeName(17,"General Purpose 2"),
        new CtrlChangeName(18,"General Purpose 3"),
        new CtrlChangeName(19,"General Purpose 4"),
        new CtrlChangeName(32,"Bank Select(fine)"),
        new CtrlChangeName(33,"Modulation Wheel(fine)"),
        new CtrlChangeName(34,"Breath Controller(fine)"),
        new CtrlChangeName(36,"Foot Controller(fine)"),
        new CtrlChangeName(37,"Portamento time(fine)"),
        new CtrlChangeName(38,"Data Entry(fine)"),
        new CtrlChangeName(39,"Channel Volume(fine)"),
        new CtrlChangeName(40,"Balance(fine)"),
        new CtrlChangeName(42,"Pan(fine)"),
        new CtrlChangeName(43,"Expression(fine)"),
        new CtrlChangeName(44,"Effect 1(fine)"),
        new CtrlChangeName(45,"Effect 2(fine)"),
        new CtrlChangeName(64,"Hold Pedal"),
        new CtrlChangeName(65,"Portamento (on/off)"),
        new CtrlChangeName(66,"Sustenuto Pedal"),
        new CtrlChangeName(67,"Soft pedal"),
        new CtrlChangeName(68,"Legato Pedal"),
        new CtrlChangeName(69,"Hold Pedal 2"),
        new CtrlChangeName(70,"Sound variation"),
        new CtrlChangeName(71,"Sound Timbre"),
        new CtrlChangeName(72,"Sound Release Time"),
        new CtrlChangeName(73,"Sound Attack Time"),
        new CtrlChangeName(74,"Sound Brightness"),
        new CtrlChangeName(75,"Sound Control 6"),
        new CtrlChangeName(76,"Sound Control 7"),
        new CtrlChangeName(77,"Sound Control 8"),
        new CtrlChangeName(78,"Sound Control 9"),
        new CtrlChangeName(79,"Sound Control 10"),
        new CtrlChangeName(80,"General Purpose Controller 1"),
        new CtrlChangeName(81,"General Purpose Controller 2"),
        new CtrlChangeName(82,"General Purpose Controller 3"),
        new CtrlChangeName(83,"General Purpose Controller 4"),
        new CtrlChangeName(84,"Portamento Control"),
        new CtrlChangeName(91,"Effect level"),
        new CtrlChangeName(92,"Tremolo Level"),
        new CtrlChangeName(93,"Chorus level"),
        new CtrlChangeName(94,"Celeste level"),
        new CtrlChangeName(95,"Phaser Level"),
        new CtrlChangeName(96,"Data Button Increment"),
        new CtrlChangeName(97,"Data Button Decrement"),
        new CtrlChangeName(98,"Non Registred Parameter(fine)"),
        new CtrlChangeName(99,"Non Registred Parameter(coarse)"),
        new CtrlChangeName(100,"Registred Parameter(fine)"),
        new CtrlChangeName(101,"Registred Parameter(coarse)"),
        new CtrlChangeName(120,"All Sounds Off"),
        new CtrlChangeName(121,"Reset All Controllers"),
        new CtrlChangeName(122,"Local Keyboard (on/off)"),
        new CtrlChangeName(123,"All Notes Off"),
        new CtrlChangeName(124,"Omni Mode Off"),
        new CtrlChangeName(125,"Omni Mode On"),
        new CtrlChangeName(126,"Mono Mode On"),
        new CtrlChangeName(127,"Poly Mode On"),
        new CtrlChangeName(-1,""),
    };

    static public class CtrlChange {
        /**
         * Linear search that stops at the -1 entry; 7 gives "Channel Volume(coarse)", and a number
         * not listed such as 3 gives "".
         */
        public static String name(int num) {
            String name = "";
            for (int i = 0; ctrlChangeName[i].num != -1; i++) {
                if (ctrlChangeName[i].num == num) {
                    name = ctrlChangeName[i].name;
                    break;
                }
            }
            return name;
        }
    }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
