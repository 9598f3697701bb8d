/**
 * MIDI dump application specific tags.
 *
 */
public class MidiDumpTags {

    // Menu Tags
    public static final int Menu_SysExMessageWindow = 803;

    // Contextual menu tags
    public static final int ContextualMenu_SaveAs      = 1101;
    /**
     * MidiController gives this item its "Send to" title and enables it only for a selected
     * message.
     */
    public static final int ContextualMenu_SendTo      = 1102;
    /**
     * Tag values must match the menu items' tags, which validateMenuItem compares against.
     */
    public static final int ContextualMenu_OpenInEditor = 1103;

    // Preference keys
    public static final String  Pref_SysExMessageFile = "SysExMessageFile";
    /**
     * Keys into the application preferences, read through Util.
     */
    public static final String  Pref_ShowKeyboardPanel = "ShowKeyboardPanel";
    public static final String  Pref_ShowSysExMessageWindow =
                                    "ShowSysExMessageWindow";
    /**
     * Passed to MidiClient.initialize to decide whether sources are created.
     */
    public static final String  Pref_EnableSources = "EnableSources";
    /**
     * Read as kilobytes; zero makes initialize fall back to 5120 bytes.
     */
    public static final String  Pref_SysExBufferSize = "SysExBufferSize";

    // Filter tags
    public static final int Filter_VoiceMessages                = 110;
    /**
     * 110 names the voice-message group, and 111 to 116 name single message kinds.
     */
    public static final int Filter_VoiceMessages_NoteOnOff      = 111;
    public static final int Filter_VoiceMessages_ProgramChange  = 112;
    public static final int Filter_VoiceMessages_Control        = 113;
    public static final int Filter_VoiceMessages_AfterTouchPoly = 114;
    public static final int Filter_VoiceMessages_ChanelPressure = 115;
    public static final int Filter_VoiceMessages_PitchWheel     = 116;
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
