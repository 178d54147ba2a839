package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This controller is used to switch the technologies that is used in a conversation.
 * <p/>
 * This controller will dispatch events about whether there are multiple technologies available in a conversation,
 * and in the case the user has not manually changed the technology, the controller will switch to the optimal technology
 * when capabilities, the registration or the configuration are updated or when an incoming message or file transfer is detected.
 */
public class TechSwitchController implements ChatAPI.EventMessageAddedCallback, ConfigurationCache.ConfigChangedListener,
        ChatRequestListener, FileTransferAPI.EventFileTransferAddedCallback, GroupChatChangeListener, SessionRegistrationListener
{
	/**
	 * Holds 0 unless assigned. A participantLimit equal to it turns off the minimum participant
	 * check in updateTechs.
	 */
	public static int UNLIMITED_PARTICIPANTS;
	/**
	 * Bits for the applyTech mask. setTech passes the literal 1 for a user action, the same value
	 * as FLAG_USER_ACTION.
	 */
	public static int FLAG_USER_ACTION = 1;
	public static int FLAG_FORCE = 2;

	private ChatMessage.Tech tech = ChatMessage.Tech.TECH_NONE;
	/**
	 * True while the current tech came from a user action. It stops an automatic move from an xms
	 * tech to TECH_IM, and capability or registration events then re-resolve only in narrower
	 * cases.
	 */
	private boolean techSetByUser = false;
	/**
	 * Set when an incoming message or transfer arrives with an xms tech. While set, single-party
	 * resolution keeps the current conversation tech instead of switching to TECH_IM. A user
	 * action clears it.
	 */
	private boolean xmsTechPending = false;

	private int participantLimit;
	/**
	 * A number can be added without a URI. When there are more numbers than URIs, updateTechs
	 * applies TECH_NONE. Copy-on-write lists let callbacks iterate while participants change.
	 */
	private List< String > participantNumbers = new CopyOnWriteArrayList<>();
	private List< URI > participantUris = new CopyOnWriteArrayList<>();

	/**
	 * With more than one entry, tech switching is offered to the user.
	 */
	Set< ChatMessage.Tech > availableTechs = new CopyOnWriteArraySet<>();
	private Set< ChatMessage.Tech > supportedTechs = new CopyOnWriteArraySet<>();

	private List< EventSubscription > fileTransferSubscriptions = new CopyOnWriteArrayList<>();

	TechActionListener listener;

	/**
	 * Set on the UI thread once the available techs are known: more than one lets the user switch.
	 */
	boolean switchAllowed;

	/**
	 * Constructor
	 *
	 * @param listener listener to notify of technology changes, if this is null no technology change is allowed
	 */
	public TechSwitchController( TechActionListener listener )
	{
		this.listener = listener;
		this.participantLimit = UNLIMITED_PARTICIPANTS;
	}

	/**
	 * Constructor
	 *
	 * @param listener      listener to notify of technology changes, if this is null no technology change is allowed
	 * @param initialTech   initial technology to set in the controller
	 */
	public TechSwitchController( TechActionListener listener, ChatMessage.Tech initialTech )
	{
		this.listener = listener;
		this.tech = initialTech;
		this.participantLimit = UNLIMITED_PARTICIPANTS;
	}

	/**
	 * Set the technology that should be used in the conversation, the controller will attempt to switch to the tech, but it
	 * may be rejected by the listener if the tech is not allowed.
	 *
	 * @param tech technology to switch to
	 * @param isUserAction true if the user executed this action
	 */
	public void setTech( ChatMessage.Tech tech, boolean isUserAction )
	{
		AccountCapabilities accountCapabilities = AccountManager.getInstance().getAccountCapabilities();
		if ( accountCapabilities == null )
		{
			// Ignore change because capabilities is not available
			return;
		}

		if ( tech == ChatMessage.Tech.TECH_NONE && isUserAction )
		{
			UiLog.warnMessage( "TechSwitchController", "setTech | TECH_NONE is not allowed with isUserAction. Ignoring change request." );
			return;
		}

		// Plain xms becomes xms over IP when the network does not allow it but the account is
		// fully enabled.
		if ( ( tech == ChatMessage.Tech.TECH_XMS ) && !accountCapabilities.isNetworkAllowed() && accountCapabilities.isFullyEnabled() )
		{
			UiLog.warnMessage( "TechSwitchController", "setTech | TECH_XMS is not available. Using TECH_XMSoIP instead." );
			tech = ChatMessage.Tech.TECH_XMSoIP;
		}
		else if ( ( tech == ChatMessage.Tech.TECH_IM ) && !accountCapabilities.isTelephonyEnabled() )
		{
			/*
			 * TECH_IM is not available, we should just ignore the change
			 */

			UiLog.warnMessage( "TechSwitchController", "setTech | TECH_IM is not available. Ignoring change request." );
			return;
		}

		// A user choice overrides any tech forced by an incoming xms message.
		if ( isUserAction )
		{
			xmsTechPending = false;
		}

		// Flag 1 marks a user action. Automatic changes pass no flags, so the mask is 0.
		applyTech( tech, isUserAction ? new int[]{ 1 } : new int[0] );
	}

	/**
	 * Set the technology that should be used in the conversation, the controller will attempt to switch to the tech, but it
	 * may be rejected by the listener if the tech is not allowed.
	 *
	 * @param tech technology to switch to
	 */
	public void setTech( ChatMessage.Tech tech )
	{
		if ( tech == ChatMessage.Tech.TECH_NONE )
		{
			// TECH_NONE can't be set through this method
			return;
		}

		AccountCapabilities accountCapabilities = AccountManager.getInstance().getAccountCapabilities();
		if ( accountCapabilities == null )
		{
			// Ignore change because capabilities is not available
			return;
		}

		// Unlike the two-argument overload, xms techs are refused here when the account is neither
		// available nor fully enabled. This check runs before the xms over IP fallback.
		if ( TechUtils.isXmsOrXmsOverIp( tech ) && !accountCapabilities.isAvailableOrFullyEnabled() )
		{
			UiLog.warnMessage( "TechSwitchController", "setTech | TECH_XMS is not available. Ignoring change request." );
			return;
		}
		else if ( ( tech == ChatMessage.Tech.TECH_XMS ) && !accountCapabilities.isNetworkAllowed() && accountCapabilities.isFullyEnabled() )
		{
			UiLog.warnMessage( "TechSwitchController", "setTech | TECH_XMS is not available. Using TECH_XMSoIP instead." );
			tech = ChatMessage.Tech.TECH_XMSoIP;
		}
		else if ( ( tech == ChatMessage.Tech.TECH_IM ) && !accountCapabilities.isTelephonyEnabled() )
		{
			/*
			 * TECH_IM is not available, we should just ignore the change
			 */

			UiLog.warnMessage( "TechSwitchController", "setTech | TECH_IM is not available. Ignoring change request." );
			return;
		}

		// Applied as an automatic change, so it never marks the tech as user-set and cannot
		// replace a user-set xms tech with TECH_IM.
		switchTech( tech );
	}

	/**
	 * Set the technologies that are supported in the conversation, only techs in this set are made available.
	 * @param supportedTechs technologies that are supported in the conversation
	 */
	public void setSupportedTechs( Set< ChatMessage.Tech > supportedTechs )
	{
		// The set is stored as given and is read on the next updateTechs.
		this.supportedTechs = supportedTechs;
	}

	/**
	 * Return the current technology being used in the conversation
	 * @return current technology being used in the conversation
	 */
	public ChatMessage.Tech getTech()
	{
		return tech;
	}

	/**
	 * Remove a participant from the conversation
	 * @param peer uri of participant
	 */
	public void removeParticipant( URI peer )
	{
		UiLog.debug( "TechSwitchController", "removeParticipant | peer=" + peer );
		// Removes both the number taken from the URI and the URI itself, so the two lists stay in
		// step.
		participantNumbers.remove( peer.getUsername() );
		participantUris.remove( peer );
	}

	/**
	 * Remove a participant from the conversation
	 * @param participant phone number of the participant
	 */
	public void removeParticipant( String participant )
	{
		UiLog.debug( "TechSwitchController", "removeParticipant | number=" + participant );
		participantNumbers.remove( participant );
	}

	/**
	 * Add a participant to the conversation
	 * @param peer uri of the participant
	 */
	public void addParticipant( URI peer )
	{
		UiLog.debug( "TechSwitchController", "addParticipant | peer=" + peer );
		// Duplicates are skipped in both lists, so adding the same peer twice has no effect.
		if ( !participantNumbers.contains( peer.getUsername() ) )
		{
			participantNumbers.add( peer.getUsername() );
		}

		if ( !participantUris.contains( peer ) )
		{
			participantUris.add( peer );
		}
	}

	/**
	 * Makes the peer of a one-to-one chat the only participant and resolves the techs again
	 * @param peer uri of the peer, ignored when null
	 */
	public void setContactUri( URI peer )
	{
		if ( peer == null )
		{
			return;
		}
		participantNumbers.clear();
		participantUris.clear();
		addParticipant( peer );
		updateTechs();
	}

	/**
	 * Add a participant to the conversation
	 * @param participant  phone number of the participant
	 */
	public void addParticipant( String participant )
	{
		UiLog.debug( "TechSwitchController", "addParticipant | number=" + participant );
		if ( !participantNumbers.contains( participant ) )
		{
			participantNumbers.add( participant );
		}
	}

	/**
	 * Minimum number of participant URIs needed before a tech is resolved. UNLIMITED_PARTICIPANTS
	 * turns the check off.
	 */
	public void setParticipantLimit( int participantCount )
	{
		this.participantLimit = participantCount;
	}

	/**
	 * Remove the tech listener
	 */
	public void detach()
	{
		// With no listener, applyTech rejects every later change.
		listener = null;
	}

	public void pause()
	{
		UiLog.debug( "TechSwitchController", "pause" );
		unsubscribeEvents();
	}

	public void resume()
	{
		UiLog.debug( "TechSwitchController", "resume" );
		// Unsubscribe events, make sure that we don't have duplicates
		unsubscribeEvents();

		// Subscriptions follow the participants present at this point, so participants should be
		// added before resume.
		subscribeEvents();

		updateTechs();
	}

	public void refreshTechs() {
		UiLog.debug( "TechSwitchController", "resume" );
		updateTechs();
	}

	/**
	 * Update the available technologies of the conversation
	 */
	public synchronized void updateTechs()
	{
		// Cleared first. Each branch below rebuilds the set from the current state.
		availableTechs.clear();

		// A participant without a URI means no tech can be resolved, so TECH_NONE is applied with
		// flag 8.
		if ( participantUris.size() < participantNumbers.size() )
		{
			applyTech( ChatMessage.Tech.TECH_NONE, 8 );
		}
		else
		{
			/*
			 * If participant limitation is enabled, the chat must contain
			 * at least the minimum number of participants
			 */
			if ( participantLimit == UNLIMITED_PARTICIPANTS || participantUris.size() >= participantLimit )
			{
				// A single URI is either a group chat, resolved through a listener on its group
				// chat info, or a one-to-one peer.
				if ( participantUris.size() == 1 )
				{
					URI uri = participantUris.get( 0 );

					if ( GroupChatUtils.isGroupChatURI( uri ) )
					{
						resolveGroupChatTech();
					}
					else
					{
						determineSinglePartyTechs();
					}
				}
				else
				{
					determineMultiPartyTechs();
				}
			}
			else
			{
				// Too few participants, so TECH_NONE is applied with flag 4.
				applyTech( ChatMessage.Tech.TECH_NONE, 4 );
			}
		}
	}

	/**
	 * Update the conversation's technologies of a group chat conversation
	 */
	private void resolveGroupChatTech()
	{
		// Request the group chat info to resolve the tech
		GroupChatInfoCache.getInstance()
		                  .requestGroupChatInfo( participantUris.get( 0 ), new GroupChatTechListener( this ) );
	}

	/**
	 * Update the supported technologies of a multiparty conversation
	 */
	private void determineMultiPartyTechs()
	{
		availableTechs.clear();

		// The group xms tech is offered only when it is not TECH_NONE and the conversation
		// supports it.
		ChatMessage.Tech groupTech = TechUtils.getGroupXmsTech();
		if ( groupTech != ChatMessage.Tech.TECH_NONE && supportedTechs.contains( groupTech ) )
		{
			availableTechs.add( groupTech );
		}

		/*
		 * If all participants have IMS capabilities we should use it on a GC
		 */
		if ( allSupportMultiparty( participantUris ) && AccountManager.getInstance().isAccountActive()
				&& participantUris.size() < AccountManager.getInstance().getAccountConfigProvider().getTimeoutA() && supportedTechs.contains( ChatMessage.Tech.TECH_IM ) )
		{
			// Reached only when every participant passes the recipient filter, the account is
			// active, the count is below getTimeoutA() and TECH_IM is supported.
			availableTechs.add( ChatMessage.Tech.TECH_IM );
			switchTech( ChatMessage.Tech.TECH_IM );
		}
		else if ( supportedTechs.contains( groupTech ) )
		{
			switchTech( groupTech );
		}
		else
		{
			switchTech( ChatMessage.Tech.TECH_NONE );
		}
	}

	/**
	 * Update the conversation's technologies of a single party conversation
	 */
	private void determineSinglePartyTechs()
	{
		// TECH_IM needs the peer to be chat capable and TECH_IM to be supported. The current
		// conversation tech is still offered beside it.
		if ( allSupportTech( participantUris ) && supportedTechs.contains( ChatMessage.Tech.TECH_IM ) )
		{
			ChatMessage.Tech currentConversationTech = TechUtils.getCurrentTech();
			if ( currentConversationTech != ChatMessage.Tech.TECH_NONE && supportedTechs.contains( currentConversationTech ) )
			{
				availableTechs.add( currentConversationTech );
			}

			availableTechs.add( ChatMessage.Tech.TECH_IM );

			// Stays on the current conversation tech after an incoming xms message, or when the
			// user had picked a different xms tech. The user mark is carried over.
			if ( xmsTechPending || ( techSetByUser && TechUtils.isXmsOrXmsOverIp( tech ) && tech != currentConversationTech ) )
			{
				applyTech( currentConversationTech, techSetByUser ? new int[]{ 1 } : new int[0] );
			}
			else
			{
				switchTech( ChatMessage.Tech.TECH_IM );
			}
		}
		else if ( isAccountAvailableOrFullyEnabled() )
		{
			// Peer not chat capable: use the current tech if it is supported, otherwise no tech.
			ChatMessage.Tech currentTech = TechUtils.getCurrentTech();
			if ( !supportedTechs.contains( currentTech ) )
			{
				switchTech( ChatMessage.Tech.TECH_NONE );
			}
			else
			{
				availableTechs.add( currentTech );
				switchTech( currentTech );
			}
		}
		else
		{
			switchTech( ChatMessage.Tech.TECH_NONE );
		}
	}

	private synchronized void notifyTechSwitchAllowed()
	{
		// Switching is allowed only with at least two available techs.
		boolean isWhitelisted = availableTechs.size() > 1;

		UiLog.debug( "TechSwitchController", "allowTechSwitch | isWhitelisted=" + isWhitelisted + " | mTechsAvailable=" + availableTechs );

		TaskExecutors.getUiHandler()
		             .post( new TechSwitchAllowedTask( this, isWhitelisted ) );
	}

	/**
	 * Register a Configuration listener to check for configuration updates of the current account
	 */
	private void registerAccountListener()
	{
		AccountConfigProvider accountConfigProvider = AccountManager.getInstance()
		                                                            .getAccountConfigProvider();
		if ( accountConfigProvider != null )
		{
			accountConfigProvider.addConfigListener( this );
		}
	}

	private void subscribeEvents()
	{
		// With no participants, only the listener registry and the account config listener are
		// registered.
		if ( !participantUris.isEmpty() )
		{
			// Get chat and file transfer APIs
			ChatAPI chatAPI = AccountApiProvider.getChatApi();
			FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();

			if ( GroupChatUtils.isGroupChatURI( participantUris.get( 0 ) ) )
			{
				// The only participant is a group chat, listen for its updates
				GroupChatInfoCache.getInstance().registerListenerUri( participantUris.get( 0 ), this );
			}
			else
			{
				// Start listening for capabilities updates and new chats
				for ( URI participantUri : participantUris )
				{
					// Register capability listener in CapabilityManager
					CapabilitiesManager.getDefault().registerCapabilityListener( participantUri, this );

					// Register to listen for new incoming chats, filtered using the participant uri
					if ( chatAPI != null )
					{
						chatAPI.subscribeFilteredEventMessageAdded( this, participantUri );
					}

					// Register to listen for new incoming file transfers, filtered using the participant uri
					if ( fileTransferAPI != null )
					{
						fileTransferSubscriptions.add( fileTransferAPI.subscribeFilteredFileTransferAddedEvent( this, participantUri ) );
					}
				}
			}
		}

		// Register for session registration changes
		AccountLoginManager.getDefaultManager().addStateListener( this );

		// Register account configuration update listener
		registerAccountListener();
	}

	/**
	 * Unregister the configuration object listener if it was set
	 */
	private void unregisterAccountListener()
	{
		AccountConfigProvider accountConfigProvider = AccountManager.getInstance()
		                                                            .getAccountConfigProvider();
		if ( accountConfigProvider != null )
		{
			accountConfigProvider.removeConfigListener( this );
		}
	}

	private void unsubscribeEvents()
	{
		// Stop listening for capabilities updates
		CapabilitiesManager.getDefault().unregisterCapabilityListener( this );

		// Stop listening for groupchat updates
		GroupChatInfoCache.getInstance().removeListener( this );

		// Stop listening for incoming chats
		ChatAPI chatAPI = AccountApiProvider.getChatApi();
		if ( chatAPI != null )
		{
			chatAPI.unsubscribeFilteredEventMessageAdded( this );
		}

		// Stop listening for incoming file transfers
		for ( EventSubscription subscription : fileTransferSubscriptions )
		{
			EventUnsubscriber.unsubscribeFileTransfer( subscription );
		}
		fileTransferSubscriptions.clear();

		// Stop listening for session registration changes
		AccountLoginManager.getDefaultManager().removeSessionListener( this );

		// Unregister account configuration update listener
		unregisterAccountListener();
	}

	/**
	 * Check whether or not all uris (checking their capabilities) support multiparty chats, for checking "single shots"
	 * @param participants unique resource identifier for the peers
	 * @return true if all support multiparty
	 */
	private boolean allSupportMultiparty( List< URI > participants )
	{
		// A null result counts as not all supported. For example, 3 participants filtered down to
		// 2 gives false.
		List< URI > whitelistedNumbers = CapabilityFilter.filterMessageRecipients( participants );
		return ( whitelistedNumbers != null && whitelistedNumbers.size() == participants.size() );
	}

	/**
	 * Check whether or not all uris (checking their capabilities) support the specified chat tech
	 *
	 * @param participants unique resource identifier for the peers
	 * @return true if all support tech
	 */
	private boolean allSupportTech( List< URI > participants )
	{
		List< URI > whitelistedNumbers = CapabilityFilter.filterChatCapable( participants );

		return ( whitelistedNumbers != null && whitelistedNumbers.size() == participants.size() );
	}

	/**
	 * Switch the current tech to another tech, the tech will be switched if the listener accepts it
	 *
	 * @param newTech new tech to select
	 */
	private void switchTech( ChatMessage.Tech newTech )
	{
		// Automatic change with mask 0. It clears the user mark if accepted.
		applyTech( newTech, 0 );
	}

	/**
	 * Entry points so other classes in the package can reach the private tech methods.
	 */
	static void applyTechOf( TechSwitchController controller, ChatMessage.Tech newTech, int[] flags )
	{
		controller.applyTech( newTech, flags );
	}

	static void switchTechOf( TechSwitchController controller, ChatMessage.Tech newTech )
	{
		controller.switchTech( newTech );
	}

	synchronized void applyTech( ChatMessage.Tech newTech, int... flags )
	{
		// The flags are combined into a single mask. Bit 1 marks a user action.
		int flagsMask = BitUtils.bitOrAll( flags );

		UiLog.debug( "TechSwitchController", "onTechnologyChanged | currentTech=" + tech + " | tech=" + newTech + " | flags=" + flagsMask );

		boolean isUserAction = BitUtils.hasCommonBits( flagsMask, 1L );

		// An xms tech set by the user is not replaced by TECH_IM without a user action,
		// and the change must be accepted by the listener
		boolean notAllowed = ( techSetByUser && !isUserAction && newTech == ChatMessage.Tech.TECH_IM && ( tech == ChatMessage.Tech.TECH_XMS || tech == ChatMessage.Tech.TECH_XMSoIP ) )
		                  || listener == null || !listener.canUseTech( newTech, flagsMask );
		// A rejected change leaves the tech, the user mark and the listeners untouched.
		if ( notAllowed )
		{
			UiLog.debug( "TechSwitchController", "onTechnologyChanged | Changed is not allowed" );
			return;
		}

		// Update the tech
		tech = newTech;
		// The user mark follows the latest accepted change, so an accepted automatic change clears
		// it.
		techSetByUser = isUserAction;

		// Notify tech switch allowed listener that it can either enable or disable tech switch
		notifyTechSwitchAllowed();

		// Notify listener of tech change
		TaskExecutors.getUiHandler()
		             .post( new TechNotifyTask( this, newTech, flagsMask ) );
	}

	public boolean isSwitchAllowed() {
		return switchAllowed;
	}

	public boolean hasMultipleTechs() {
		return availableTechs != null && availableTechs.size() > 1;
	}

	/**
	 * The account's capabilities are available or fully enabled; false while there are none.
	 */
	private static boolean isAccountAvailableOrFullyEnabled()
	{
		AccountCapabilities accountCapabilities = AccountManager.getInstance().getAccountCapabilities();
		return accountCapabilities != null && accountCapabilities.isAvailableOrFullyEnabled();
	}

	@Override
	public void onUri( URI peer )
	{
		UiLog.debug( "TechSwitchController", "onCapabilitiesUpdate | mTech=" + tech );
		if ( techSetByUser )
		{
			// Keep the tech set by the user while all participants support chat and either xms is unavailable
			// or the user tech is the current one
			if ( !allSupportTech( participantUris ) || ( isAccountAvailableOrFullyEnabled() && tech != TechUtils.getCurrentTech() ) )
			{
				updateTechs();
			}
			else
			{
				UiLog.debug( "TechSwitchController", "onCapabilitiesUpdate | Ignoring technology change." + " | mTechSetByUser= " + techSetByUser );
			}
		}
		else
		{
			updateTechs();
		}
	}

	@Override
	public void onConfigChanged( Configuration config, boolean firstCall, Account forAccount )
	{
		UiLog.debug( "TechSwitchController", "onConfigurationUpdated" );
		updateTechs();
	}

	@Override
	public void onEventMessageAdded( ChatMessage message )
	{
		UiLog.debug( "TechSwitchController", "onEventMessageAdded | Received a message with a different tech. | mTech=" + tech + " | message tech=" + message.getTech() );
		// Incoming message with a different tech received, switch to its tech
		if ( message.getIncoming() && message.getTech() != tech )
		{
			// The incoming tech is added even if it is not in supportedTechs. xmsTechPending stays
			// set even if the listener rejects the switch.
			availableTechs.add( message.getTech() );
			xmsTechPending = TechUtils.isXmsOrXmsOverIp( message.getTech() );
			switchTech( message.getTech() );
		}
	}

	@Override
	public void onEventFileTransferAdded( FileTransferInfo info )
	{
		UiLog.debug( "TechSwitchController", "onEventFileTransferAdded" );
		// Mirrors onEventMessageAdded for incoming transfers. The transfer tech is mapped to a
		// chat tech first.
		ChatMessage.Tech newTech = TechUtils.fromFileTransferTech( info.getTech() );
		if ( newTech != tech && info.isIncoming() )
		{
			availableTechs.add( newTech );
			xmsTechPending = TechUtils.isXmsOrXmsOverIp( newTech );
			switchTech( newTech );
		}
	}

	@Override
	public void onSessionStateChanged( Account account, Session.SessionState sessionState, Session.SessionRegistrationError error, int code, int retryIn )
	{
		UiLog.debug( "TechSwitchController", "onEventRegistration" );
		if ( techSetByUser )
		{
			// Keep the tech set by the user while all participants support chat and either xms is unavailable
			// or the user tech is the current one
			if ( !allSupportTech( participantUris ) || ( isAccountAvailableOrFullyEnabled() && tech != TechUtils.getCurrentTech() ) )
			{
				updateTechs();
			}
			else
			{
				UiLog.debug( "TechSwitchController", "onEventRegistration | Ignoring technology change." + " | mTechSetByUser= " + techSetByUser );
			}
		}
		else
		{
			updateTechs();
		}
	}

	@Override
	public void onUriReceived( URI uri )
	{
		UiLog.debug( "TechSwitchController", "onEventGroupChatUpdated | gcUri=" + uri );
		// Group chat updated, update the technology
		updateTechs();
	}
}
