/*
 * Wraps a CoreMIDI endpoint with its name and unique ID, both read at construction. findID
 * searches an NSArray of Connection objects in order and returns the first with that ID, or null.
 */
import com.apple.audio.midi.MIDIConstants;
import com.apple.audio.midi.MIDIEndpoint;
import com.apple.cocoa.foundation.NSArray;

class Connection
{
	public boolean connected = false;
	public MIDIEndpoint endpoint;
	public String name;
	public int uniqueID = 0;

	public Connection(MIDIEndpoint point)
	{
		endpoint = point;
		name = MidiUtil.getStringProperty(endpoint, MIDIConstants.kMIDIPropertyName);
		uniqueID = MidiUtil.getProperty(endpoint, MIDIConstants.kMIDIPropertyUniqueID);
	}
	
	public static Connection findID(NSArray connectionArray, int id)
	{
		for(int i = 0; i < connectionArray.count(); i++)
		{
			Connection con = (Connection)connectionArray.objectAtIndex(i); 
			if(con.uniqueID == id)
				return con;
		}
		return null;
	}
}
