//  Standard Menu tags
public class StandardMenuTags {
    
    /**
     * Values are grouped by hundreds and tens to follow menu sections: New to OpenRecent in 10x,
     * Close to Revert in 11x, printing in 12x, Copy at 211 and the find commands in 23x.
     */
    public static final int  New                   = 101;
    public static final int  Open                  = 102;
    public static final int  OpenRecent            = 103;
    public static final int  Close                 = 111;
    public static final int  Save                  = 112;
    public static final int  SaveAs                = 113;
    public static final int  Revert                = 114;
    public static final int  PageSetup             = 121;
    public static final int  Print                 = 122;
    public static final int  Copy                  = 211;
    public static final int  Find                  = 231;
    public static final int  FindNext              = 232;
    public static final int  FindPrevious          = 233;
    public static final int  WindowMenu            = 900;
    public static final int  HelpMenu              = 980;
    public static final int  AppHelp               = 981;
    
    /**
     * The private constructor prevents instances, since the class only holds constants.
     */
    private StandardMenuTags() {}
    
}
