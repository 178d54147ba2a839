/*
 * Shows a possibly long text from dialogParams.getTitle() in a dialog, first in 1500-character
 * blocks: onCreateView shows pageIndex * 1500 characters and hooks the scroll view, and each
 * onAction call from that scroll view appends the next block. pageIndex holds the next block to
 * add and becomes -1 once the end is reached, after which the full text is shown and onAction does
 * nothing. Secondary items become buttons, and links in the text are made clickable each time the
 * text changes.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.ActionCallback;
import com.calmetra.wmc.components.CustomScrollView;
import com.calmetra.wmc.themes.ThemesManager;

/**
 * Shows the text from dialogParams.getTitle() in blocks of 1500 characters. The next block is
 * appended each time onAction is triggered by the scroll view.
 */
public class TermsDialogFragment extends BaseCustomDialogFragment implements ActionCallback
{
    /**
     * Next block to append, counted in 1500-character units; -1 once the whole text has been
     * shown.
     */
    private int pageIndex = 1;

    /**
     * Constructor
     *
     * @param params dialog configuration (see {@link ListItemConfig})
     */
    public TermsDialogFragment( final ListItemConfig params )
    {
        super( params );

        dialogLogTag = "DialogTerms";


        // Selectable params switch to a frameless style using the current theme.
        if( dialogParams.isSelectable() )
        {
            setStyle( STYLE_NO_FRAME, ThemesManager.getInstance().getCurrentTheme() );
        }

    }


    private void animateText( final TextView textView )
    {
        // Reapplied after every text change, because setText replaces the old text and its spans.
        Linkifier.linkifyTextView( textView, 1,
                new TermsLinkSpanListener( this ) );
    }


    @Override
    protected DialogInterface.OnKeyListener createKeyListener()
    {
        return new DialogKeyListener( this );
    }


    /**
     * Appends the next block of up to 1500 characters of the message
     */
    @Override
    public void onAction()
    {
        final TextView dialogMessage = this.dialogView.findViewById( R.id.tv_custom_dialog_message );
        // When pageIndex is -1 the whole text is already shown, so later calls leave the view as
        // it is.
        if( null != dialogMessage && null != this.dialogParams && this.pageIndex != -1 )
        {
            // For pageIndex 1 with a 4000-character text this takes 1500..3000 and pageIndex
            // becomes 2; the next call would reach 4500, so it is clamped to 4000 and pageIndex
            // becomes -1.
            int startIndex = pageIndex * 1500;
            int endIndex = ( pageIndex * 1500 ) + 1500;

            if( endIndex >= this.dialogParams.getTitle().length() )
            {
                endIndex = this.dialogParams.getTitle().length();

                pageIndex = -1;
            }
            else
            {
                pageIndex++;
            }

            // Appends to the text already shown rather than rebuilding it from the start.
            String aux = new StringBuilder( dialogMessage.getText() ).append( this.dialogParams.getTitle().toString().substring( startIndex, endIndex ) ).toString();

            if( this.dialogView != null )
            {
                View view = this.dialogView.findViewById( R.id.sv_view );
                // Both views are disabled while the text is replaced and linkified, then enabled
                // again.
                view.setEnabled( false );
                dialogMessage.setEnabled( false );

                dialogMessage.setText( aux );
                animateText( dialogMessage );

                dialogMessage.setEnabled( true );
                view.setEnabled( true );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        UiLog.debug( this.dialogLogTag, "onCreateView | start creating terms dialog" );

        if( null != this.dialogParams )
        {

            UiLog.debug( this.dialogLogTag, "onCreateView | Dialog | type=" + this.dialogParams.getMaxCount() );
        }
        else
        {
            UiLog.debug( this.dialogLogTag, "onCreateView | Dialog | dialogParams=null" );
        }

        this.dialogView = inflater.inflate( R.layout.custom_dialog_terms, container, false );

        // Without params only the bare layout is returned, with no text, buttons or window setup.
        if( null == this.dialogParams )
        {
            return this.dialogView;
        }

        if( this.dialogParams.isCheckable() )
        {
            applyFullSizeBackground();
        }

        final Dialog dialog = getDialog();
        if( null != dialog )
        {
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            dialog.getWindow().setDimAmount( 0.5f );

            // Priority dialogs ignore touches outside; setCancelable below also blocks dismissing
            // them with back.
            dialog.setCanceledOnTouchOutside( !this.dialogParams.isPriority() );

            dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_BLUR_BEHIND );
            dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        }
        else
        {
            // No dialog means the fragment is shown as a normal view, so dialog display is turned
            // off.
            super.setShowsDialog( false );
        }

        setCancelable( !this.dialogParams.isPriority() );

        setupTitle( this.dialogView );

        final String description = this.dialogParams.getTitle().toString();

        if( !TextUtils.isEmpty( description ) )
        {
            final TextView dialogMessage = this.dialogView.findViewById( R.id.tv_custom_dialog_message );
            dialogMessage.setVisibility( View.VISIBLE );

            // Texts under 1500 characters, or ones already fully revealed, are shown whole and no
            // scroll listener is set.
            if( description.length() < 1500 || pageIndex == -1 )
            {
                dialogMessage.setText( description );
            }
            else
            {
                // With pageIndex still 1 this shows the first 1500 characters; a text of exactly
                // 1500 shows whole here and the first onAction appends an empty block and sets
                // pageIndex to -1.
                dialogMessage.setText( description.substring( 0, pageIndex * 1500 ) );

                final CustomScrollView completeMessage = this.dialogView.findViewById( R.id.sv_view );
                if( null != completeMessage )
                {
                    completeMessage.setScrollViewListener( this );
                }
            }

            animateText( dialogMessage );
        }

        if( null != this.dialogParams.getSecondaryItems() )
        {
            /* Loop through all available secondary item actions and adjust its visibility and text */
            for( final ContentDescriptor item : this.dialogParams.getSecondaryItems() )
            {
                TextView button = null;

                // Kind 0, 1 and 2 select the negative, neutral and positive buttons; each item
                // shows its button and gets its own click listener.
                switch( item.getKind() )
                {
                    case 0:
                        button = this.dialogView.findViewById( R.id.inc_custom_dialog_button_negative );
                        break;
                    case 1:
                        button = this.dialogView.findViewById( R.id.inc_custom_dialog_button_neutral );
                        break;
                    case 2:
                        button = this.dialogView.findViewById( R.id.inc_custom_dialog_button_positive );
                        break;
                }

                button.setVisibility( View.VISIBLE );
                button.setText( item.getLabel() );
                button.setOnClickListener( new TermsButtonClickListener( this, item ) );
            }
        }

        return this.dialogView;
    }
}
