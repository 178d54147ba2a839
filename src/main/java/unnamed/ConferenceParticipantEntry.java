package unnamed;

import com.dortatra.wcl.ConferenceCallParticipant;

/**
 * Wraps a conference participant so lists sort by the username in each participant's URI, using
 * case-sensitive String comparison.
 */
public class ConferenceParticipantEntry implements Comparable<ConferenceParticipantEntry> {
	
	private ConferenceCallParticipant participant;
	
	public ConferenceParticipantEntry(ConferenceCallParticipant entry){
		participant = entry;
	}
	
	public ConferenceCallParticipant getParticipant(){
		return participant;
	}
	
	@Override
	public int compareTo(ConferenceParticipantEntry other) {
		// Collapses String.compareTo's signed distance to -1, 0 or 1; for example "alice" against
		// "bob" gives -1.
		if(this.participant.getUri().getUsername().compareTo(other.getParticipant().getUri().getUsername())<0){
			return -1;
		}else if(this.participant.getUri().getUsername().compareTo(other.getParticipant().getUri().getUsername())==0){
			return 0;
		}else{
			return 1;
		}
	}
}
