/*
 * Shows one mail or game report in an activity and handles the server's answers to accepting or
 * deleting it. onCreate reads the mail id, type and forwarded flag from the launching intent, sets
 * the layout and calls fillMailView. fillMailView picks a mailbox by type, fills sender, title and
 * time, and hands the body to one of the add...View builders, each of which inflates a child
 * layout into the content LinearLayout. The battle report builders assemble HTML by substituting
 * tokens in string-table templates with HTML-escaped names wrapped in colored font templates, then
 * render the result through Html.fromHtml. The activity registers with RequestSender after filling
 * the view and unregisters before finishing or on back; socketHandleMsg routes answers to
 * handleAcceptAnswer or handleDeleteAnswer, which close the screen with RESULT_OK on success.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnomex.TaskRunner;
import com.evnomex.battle.BattleScreen;
import com.evnomex.data.CityActionSet;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ChapterConfig;
import com.evnomex.data.table.ConfigItem;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.ItemConfigTable;
import com.evnomex.data.table.ConfigList;
import com.evnomex.data.table.StringTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.gameview.GamePopup;
import com.evnomex.gameview.GmTextView;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Implements MessageHandler so RequestSender can deliver socket replies to socketHandleMsg while
 * this screen is registered. The fields below hold the mail key read in onCreate and values that
 * fillMailView stores for the dialogs and click listeners built around it.
 */
public class MailviewActivity extends BaseActivity implements MessageHandler {
    /**
     * Font wrappers that color HTML fragments. Each template's "$$$" is swapped for text with
     * String.replace, a literal, non-regex replacement, so "12" becomes <font color =
     * #ff0000>12</font> before Html.fromHtml renders it. Player and city names from reports are
     * escaped with TextUtils.htmlEncode before they are wrapped.
     */
    public String redTemplate = "<font color = #ff0000>$$$</font>";
    /**
     * addBattleReportView uses this for the side of the viewer or forwarder, and redTemplate for
     * the opposing side.
     */
    public String greenTemplate = "<font color = #00ff00>$$$</font>";
    // yellow color template
    public String yellowTemplate = "<font color = #ffff00>$$$</font>";
    // another green color template
    public String greenDefenderTemplate = "<font color = #00ff00>$$$</font>";
    /**
     * This is the token every template is searched for; changing it means changing all four
     * templates together.
     */
    public String placeholder = "$$$";
    /**
     * Created on the first showPopup call and reused afterwards.
     */
    private GamePopup popup;
    /**
     * Key of the mail to display, read from the "id" extra in onCreate (-1 when absent). It is
     * also passed to markAudited when an accept succeeds.
     */
    long mailId = 0;
    /**
     * Category code from the "type" extra (-1 when absent). fillMailView branches on it to choose
     * the mailbox, the lookup method, the title and which buttons show.
     */
    int mailType = 0;
    /**
     * Built on first use by showForwardDialog and then reused; friendNameInput points into its
     * layout.
     */
    Dialog forwardDialog;
    EditText friendNameInput;
    /**
     * Built lazily in the same way as forwardDialog; descInput is the description field inside its
     * layout.
     */
    Dialog addFavoriteDialog;
    EditText descInput;
    /**
     * Set only in the battle-report branch of fillMailView, from the found entry; stays null for
     * other mail types.
     */
    ProtoPlayer.Information currentInfo;
    /**
     * fromName and subject are filled only in the default branch of fillMailView, from the
     * message's sender and subject.
     */
    String fromName = "";
    String subject = "";
    /**
     * Holds the fourth '#'-separated segment of a type 11 mail's content, set in fillMailView.
     */
    String contentDetail = "";
    /**
     * posX, posY and favoriteDesc are copied into the add-favorite dialog only when that dialog is
     * first built. Later calls to showAddFavoriteDialog reuse the dialog without reading them
     * again.
     */
    int posX = 0;
    int posY = 0;
    String favoriteDesc = "";
    long pendingTime = 0;
    String pendingTitle = "";
    /**
     * Comes from the "isforward" extra. When it is true, fillMailView reads the mail from the
     * player mailbox whatever mailType is.
     */
    boolean isForwarded = false;

    /**
     * Returns a display name for a traded commodity. Resource trades map the type of the first
     * resource amount to a localized label, and item-like trades look up the config number in the
     * item table. Anything unmatched yields an empty string.
     */
    private String getCommodityName(ProtoPlayer.Commodity commodity) {
        String commodityName = "";

        ItemConfigTable itemTable = ConfigManager.getInstance().getItemTable(false);
        // Only the first resource entry decides the name. A resource trade with no entries, or
        // with a resource type other than the five listed, leaves the name empty.
        if (commodity.getType() == ProtoBasis.eTradableMaterial.TM_RES) {
            if (commodity.getResCount() > 0) {
                ProtoBasis.ResAmount amount = commodity.getRes(0);
                if (amount.getType() == ProtoBasis.eResType.COPPER) {
                    commodityName = this.getString(R.string.copperCoin);
                } else if (amount.getType() == ProtoBasis.eResType.WOOD) {
                    commodityName = this.getString(R.string.woodlabel);
                } else if (amount.getType() == ProtoBasis.eResType.STONE) {
                    commodityName = this.getString(R.string.t_mineral);
                } else if (amount.getType() == ProtoBasis.eResType.FOOD) {
                    commodityName = this.getString(R.string.foodlabel);
                } else if (amount.getType() == ProtoBasis.eResType.IRON) {
                    commodityName = this.getString(R.string.t_ironmine);
                }

            }
        } else if (commodity.getType() == ProtoBasis.eTradableMaterial.TM_TRESURE) {
            // Treasure, equipment and chest commodities share the same item-table lookup by config
            // number. A missing config row leaves the name empty instead of failing.
            ItemConfig c = itemTable.getItem(commodity.getCfgNo());
            if (c != null) {
                commodityName = c.name;
            }
        } else if (commodity.getType() == ProtoBasis.eTradableMaterial.TM_EQUIPMENT) {
            ItemConfig c = itemTable.getItem(commodity.getCfgNo());
            if (c != null) {
                commodityName = c.name;
            }
        } else if (commodity.getType() == ProtoBasis.eTradableMaterial.TM_TRESURE_CHEST) {
            ItemConfig c = itemTable.getItem(commodity.getCfgNo());
            if (c != null) {
                commodityName = c.name;
            }
        }

        return commodityName;
    }

    /**
     * Handles the server answer to the delete/refuse request. On OK it unregisters from
     * RequestSender, reports RESULT_OK to the caller and closes. Otherwise it shows the error code
     * and returns false, so the screen stays open.
     */
    private boolean handleDeleteAnswer(ProtoBasis.CommonAnswer msg) {
        boolean ret = false;

        // The waiting dialog is dismissed before the outcome is checked, so it closes on success,
        // on error and on a null answer alike.
        this.cancelNetDialog();
        if (msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode()) {
            ret = true;

            // Unregistering before finish stops later socket messages from reaching an activity
            // that is closing.
            RequestSender.removeObserver(this);
            setResult(RESULT_OK, null);
            this.finish();
        } else {
            ret = false;
            // A null answer counts as failure: no error dialog is shown and the method returns
            // false.
            if (msg != null) {
                this.showErrorDialog(msg.getErrCode().getNumber());
            }
        }

        return ret;
    }

    /**
     * Handles the server answer to the accept request for a type 11 mail. On OK it marks the
     * system-mailbox entry as audited, unregisters, returns RESULT_OK, finishes and shows a short
     * toast. On error it shows the code.
     */
    private boolean handleAcceptAnswer(ProtoBasis.CommonAnswer msg) {
        boolean ret = false;

        this.cancelNetDialog();
        if (msg != null && ProtoBasis.eErrorCode.OK == msg.getErrCode()) {
            ret = true;

            /** mark the mail as audited. */
            GameContext.getInstance().getSystemMailbox().markAudited(mailId);

            // Teardown follows the same order as in handleDeleteAnswer: remove the observer, set
            // the result, then finish.
            RequestSender.removeObserver(this);
            setResult(RESULT_OK, null);
            this.finish();

            Toast.makeText(this, this.getString(R.string.plsWaitAudit), Toast.LENGTH_SHORT).show();
        } else {
            ret = false;
            if (msg != null) {
                this.showErrorDialog(msg.getErrCode().getNumber());
            }
        }

        return ret;
    }

    /**
     * Returns true as soon as one branch of the corps has a positive number. An empty corps, or
     * one with only zero counts, returns false. Example: counts 0, 0, 12 stop at the third branch
     * with true.
     */
    private boolean hasAnyForce(ProtoPlayer.Corps corps) {
        boolean hasForce = false;

        for (int i = 0; i < corps.getForceCount(); i++) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            if (b.getNumber() > 0) {
                hasForce = true;
                break;
            }
        }

        return hasForce;
    }

    /**
     * On the first call, builds the forward dialog and wires its close, pick-friend and confirm
     * buttons plus a dismiss listener. Later calls only show it again when it is not already
     * showing.
     */
    final void showForwardDialog() {
        if (forwardDialog == null) {
            forwardDialog = new Dialog(this, R.style.comdialog);

            LayoutInflater inflater = this.getLayoutInflater();
            View dialogview = inflater.inflate(R.layout.forwardmail_item, null);

            Button closeButton = (Button) dialogview.findViewById(R.id.btn_closeDialog);
            closeButton.setOnClickListener(new MailviewDismissDialogClickListener(this));

            this.friendNameInput = (EditText) dialogview.findViewById(R.id.et_inputFriendName);

            Button btn_selectfriend = (Button) dialogview.findViewById(R.id.btn_selectFriend);
            btn_selectfriend.setOnClickListener(new MailviewRefreshClickListener(this));

            Button btn_confirm = (Button) dialogview.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new MailForwardClickListener(this));

            forwardDialog.setOnDismissListener(new MailviewDialogDismissListener(this));

            forwardDialog.setContentView(dialogview);
            forwardDialog.show();
        } else {
            // The isShowing check avoids calling show on a dialog that is already on screen.
            if (!forwardDialog.isShowing()) {
                forwardDialog.show();
            }
        }
    }

    /**
     * On the first call, builds the add-favorite dialog with the stored coordinates as read-only
     * fields and the description prefilled. Later calls only show the same dialog again.
     */
    final void showAddFavoriteDialog() {
        if (addFavoriteDialog == null) {
            addFavoriteDialog = new Dialog(this, R.style.comdialog);

            LayoutInflater inflater = this.getLayoutInflater();
            View dialogview = inflater.inflate(R.layout.addfavorite, null);

            Button closeButton = (Button) dialogview.findViewById(R.id.btn_closeDialog);
            closeButton.setOnClickListener(new MailviewDismissClickListener(this));

            TextView xDescTextView = (TextView)dialogview.findViewById(R.id.tv_xDesc);
            xDescTextView.setText("X");
            TextView yDescTextView = (TextView)dialogview.findViewById(R.id.tv_yDesc);
            yDescTextView.setText("Y");

            EditText xInputText = (EditText)dialogview.findViewById(R.id.et_posX);
            xInputText.setText(Integer.toString(this.posX));
            // The coordinates are displayed but cannot take focus, so the user can edit only the
            // description.
            xInputText.setFocusable(false);

            EditText yInputText = (EditText)dialogview.findViewById(R.id.et_posY);
            yInputText.setText(Integer.toString(this.posY));
            yInputText.setFocusable(false);

            this.descInput = (EditText)dialogview.findViewById(R.id.et_desc);
            // Caps the prefilled description at 10 characters. A 14-character favoriteDesc gives
            // substring(0, 10), a 6-character one is kept whole, and an empty one gives an empty
            // field.
            int len = this.favoriteDesc.length() < 10 ? this.favoriteDesc.length() : 10;

            /** only the first 10 chars. */
            String str = this.favoriteDesc.substring(0, len);
            this.descInput.setText(str);
            // Puts the cursor after the prefilled text so that typing appends to it.
            this.descInput.setSelection(str.length());

            Button btnAdd = (Button)dialogview.findViewById(R.id.btn_add);
            btnAdd.setOnClickListener(new MailviewSaveLocationClickListener(this));

            addFavoriteDialog.setOnDismissListener(new MailviewDialogClearListener(this));

            addFavoriteDialog.setContentView(dialogview);
            addFavoriteDialog.show();
        } else {
            if (!addFavoriteDialog.isShowing()) {
                addFavoriteDialog.show();
            }
        }
    }

    /**
     * Builds a comma-separated summary of a corps. Force-type numbers 0 to 3 map to the infantry,
     * cavalry, bower and chariot labels, and zero counts are skipped. Example: branches (0, 100),
     * (1, 0), (2, 50) give infantry label + "100" + "," + bower label + "50". An empty corps gives
     * "".
     */
    protected String getCorpsDesc(ProtoPlayer.Corps corps) {
        String desc = "";
        int count = 0;

        for (int i = 0; i < corps.getForceCount(); i++) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            // Types above 3 fall to default and are left out of the text.
            switch (b.getType().getNumber()) {
            case 0:
                if (b.getNumber() > 0) {
                    // count tracks how many parts have been written, so a comma goes only between
                    // entries and never before the first.
                    if (count != 0) {
                        desc += "," + this.getString(R.string.infantry) + b.getNumber();
                    } else {
                        desc += this.getString(R.string.infantry) + b.getNumber();
                    }
                    count = count + 1;
                }
                break;

            case 1:
                if (b.getNumber() > 0) {
                    if (count != 0) {
                        desc += "," + this.getString(R.string.cavalry) + b.getNumber();
                    } else {
                        desc += this.getString(R.string.cavalry) + b.getNumber();
                    }
                    count = count + 1;
                }
                break;

            case 2:
                if (b.getNumber() > 0) {
                    if (count != 0) {
                        desc += "," + this.getString(R.string.bower) + b.getNumber();
                    } else {
                        desc += this.getString(R.string.bower) + b.getNumber();
                    }
                    count = count + 1;
                }
                break;

            case 3:
                if (b.getNumber() > 0) {
                    if (count != 0) {
                        desc += "," + this.getString(R.string.chariot) + b.getNumber();
                    } else {
                        desc += this.getString(R.string.chariot) + b.getNumber();
                    }
                    count = count + 1;
                }
                break;

            default:
                break;
            }
        }

        return desc;
    }

    /**
     * Fills the header and body for the current mailId and mailType. It chooses a mailbox, finds
     * the entry with a type-specific lookup, sets title, sender and time, appends a body view to
     * ll_mailcontent and configures the reply, forward and delete buttons. It must run after
     * setContentView because every view is found by id.
     */
    public void fillMailView() {
        CityActionSet mailbox = null;

        // Types 1 and 9 read the battle-report mailbox, 8 the trade mailbox, 5 the player mailbox,
        // and every other code the system mailbox.
        if (1 == mailType || 9 == mailType) {
            mailbox = GameContext.getInstance().getBattleReportMailbox();
        } else if (8 == mailType) {
            mailbox = GameContext.getInstance().getTradeMailbox();
        } else if (5 == mailType) {
            mailbox = GameContext.getInstance().getPlayerMailbox();
        } else {
            mailbox = GameContext.getInstance().getSystemMailbox();
        }

        // A forwarded mail is read from the player mailbox, so this override wins over the choice
        // above.
        if (isForwarded) {
            mailbox = GameContext.getInstance().getPlayerMailbox();
        }

        TextView nametextView = (TextView) findViewById(R.id.mailSendername);
        // The sender defaults to the localized system label; branches that have a real sender
        // overwrite it.
        nametextView.setText(this.getString(R.string.system));

        TextView titleTextView = (TextView) findViewById(R.id.mailviewitle);

        TextView timeTextView = (TextView) findViewById(R.id.mailSendtime);
        Button replyButton = (Button) findViewById(R.id.btn_replymail);
        replyButton.setOnClickListener(new MailReplyClickListener(this));

        LinearLayout mailcontent = (LinearLayout) findViewById(R.id.ll_mailcontent);

        // Starts as the current time, so if no entry is found the header shows the moment the
        // screen was filled.
        Date time = new Date();

        // For battle reports the reply button becomes the playback button. A null entry leaves
        // only the defaults set above.
        if (mailType == 1 || mailType == 9) {
            BattleEntry entry = mailbox.findById(mailId);
            replyButton.setText(this.getString(R.string.battleplayback));

            if (entry != null) {
                currentInfo = entry.info;

                ProtoPlayer.Report report = entry.info.getReport();
                time.setTime(report.getTime());

                // A non-zero forwarder id takes precedence: the title is the generic battle-report
                // label and the sender is the forwarder's name.
                if (entry.info.getForwarderId() != 0) {
                    titleTextView.setText(this.getString(R.string.battlereport));
                    nametextView.setText(entry.info.getForwarderName());
                } else if (entry.info.getType() == ProtoBasis.eInfoType.BATTLE_REPORT
                        || entry.info.getType() == ProtoBasis.eInfoType.ALLIANCE_BATTLE_REPORT) {
                    // Concernment 0 sets the title from the outcome for this player, a win when
                    // the winner id equals the player's id. Concernment 1 sets an alliance battle
                    // report title. Any other value leaves the title empty.
                    switch (report.getConcernment().getNumber()) {
                    case 0:
                        if (report.getWinner() == GameContext.getInstance().getPlayerInfo().id) {
                            titleTextView.setText(this.getString(R.string.battlesuc));
                        } else {
                            titleTextView.setText(this.getString(R.string.battlefail));
                        }

                        break;

                    case 1:
                        titleTextView.setText(this.getString(R.string.battlereport) + " (" + this.getString(R.string.alliance) + ")");
                        break;
                    }
                } else if (entry.info.getType() == ProtoBasis.eInfoType.SCENARIO_BATTLE_REPORT) {
                    titleTextView.setText(this.getString(R.string.battlereport) + " (" + this.getString(R.string.transcript) + ")");
                }

                // FC_PLAYER reports get the detailed personal layout; all others use the union
                // layout.
                if (report.getConcernment() == ProtoBasis.eFlagConcernment.FC_PLAYER) {
                    this.addBattleReportView(mailcontent, entry);
                } else {
                    this.addUnionBattleReportView(mailcontent, entry);
                }

            }
        } else if (mailType == 19) {
            // transcript
            BattleEntry entry = mailbox.findById(mailId);
            // Transcript reports make the reply button invisible and use getReport for both the
            // time and the body.
            replyButton.setVisibility(View.INVISIBLE);

            if (entry != null) {
                ProtoPlayer.Report report = entry.info.getReport();
                time.setTime(report.getTime());

                titleTextView.setText(this.getString(R.string.transcriptBattleReport));
                nametextView.setText(this.getString(R.string.system));
                this.addTranscriptView(mailcontent, entry);
            }
        } else if (mailType == 6 || mailType == 7) {
            // corps explore
            BattleEntry entry = mailbox.getExploreEntry(mailId);
            // Explore and mission reports (types 6 and 7) are found with getExploreEntry and have
            // no reply action.
            replyButton.setVisibility(View.INVISIBLE);

            if (entry != null) {
                ProtoPlayer.Explore report = entry.info.getExploreReport();
                ProtoBasis.Instruction ins = report.getCmd();
                time.setTime(report.getTime());
                // END_EXPLORE commands get an explore success or failure title; any other command
                // gets a mission title. In both cases the choice depends on whether errCode is OK.
                if (ins.getCmd() == ProtoBasis.eCommand.END_EXPLORE) {
                    if (report.getErrCode() != ProtoBasis.eErrorCode.OK) {
                        titleTextView.setText(this.getString(R.string.explorefail));
                    } else {
                        titleTextView.setText(this.getString(R.string.exploresuc));
                    }
                } else {
                    if (report.getErrCode() != ProtoBasis.eErrorCode.OK) {
                        titleTextView.setText(this.getString(R.string.missionfail));
                    } else {
                        titleTextView.setText(this.getString(R.string.missionsuc));
                    }
                }
                this.addExploreReportView(mailcontent, entry);
            }
        } else if (8 == mailType) {
            // 交易报告
            BattleEntry entry = mailbox.getTradeEntry(mailId);
            // Trade reports come from getTradeEntry and take their time from the trade time, not
            // from a message time.
            replyButton.setVisibility(View.INVISIBLE);

            if (entry != null) {
                ProtoPlayer.TransactionReport tradeReport = entry.info.getTradeReport();
                time.setTime(tradeReport.getTradeTime());
                titleTextView.setText(this.getString(R.string.tradeReport));
                nametextView.setText(this.getString(R.string.system));
                this.addTradeReportView(mailcontent, entry);
            }
        } else if (11 == mailType) {
            // Type 11 reuses the reply button as accept and relabels the delete button as refuse.
            // The body is shown as plain text.
            BattleEntry entry = mailbox.getMailEntry(mailId);
            replyButton.setText(this.getString(R.string.acceptText));
            Button deleteButton = (Button) findViewById(R.id.btn_deletemail);
            deleteButton.setText(R.string.refuseText);

            if (entry != null) {
                ProtoPlayer.MyMessage message = entry.info.getMyMsg();
                titleTextView.setText(message.getSubject());
                time.setTime(message.getTime());

                this.addPlainContent(mailcontent, entry);
                // The content is expected to hold at least four fields separated by a literal '#'
                // (escaped for the regex). For "a#b#c#d#e" this keeps "d".
                contentDetail = entry.info.getMyMsg().getContent().split("\\#")[3];
            }
        } else if (16 == mailType) {
            // Type 16 relabels the reply button as friend management and shows a one-line
            // friend-request body.
            BattleEntry entry = mailbox.getMailEntry(mailId);
            replyButton.setText(this.getString(R.string.friendmanage));

            if (entry != null) {
                ProtoPlayer.MyMessage message = entry.info.getMyMsg();
                titleTextView.setText(message.getSubject());
                time.setTime(message.getTime());

                this.addFriendApplyView(mailcontent, entry);
            }
        } else if (12 == mailType || 15 == mailType) {
            // 部队逃亡报告
            BattleEntry entry = mailbox.getEscapeEntry(mailId);
            // Types 12 and 15 are troop escape reports from getEscapeEntry. The title depends on
            // whether the report concerns the player or the alliance.
            replyButton.setVisibility(View.INVISIBLE);

            if (entry != null) {
                ProtoPlayer.TroopsEscapeReport escReport = entry.info.getEscReport();
                time.setTime(escReport.getTime());

                if (escReport.getConcernment() == ProtoBasis.eFlagConcernment.FC_PLAYER) {
                    titleTextView.setText(this.getString(R.string.titleCorpsEsc));
                } else {
                    titleTextView.setText(this.getString(R.string.titleUnionCorpsEsc));
                }
                nametextView.setText(this.getString(R.string.system));

                this.addEscapeReportView(mailcontent, entry);
            }
        } else {
            // Every other type is treated as a message whose content is rendered as HTML.
            BattleEntry entry = mailbox.getMailEntry(mailId);

            // In this branch only type 5 keeps a visible reply button.
            if (mailType != 5) {
                replyButton.setVisibility(View.INVISIBLE);
            }

            if (entry != null) {
                ProtoPlayer.MyMessage message = entry.info.getMyMsg();
                titleTextView.setText(message.getSubject());
                time.setTime(message.getTime());
                fromName = message.getFrom();
                subject = message.getSubject();

                // Player and alliance messages show the sender; other info types keep the system
                // label.
                if (entry.info.getType() == ProtoBasis.eInfoType.PLAYER_MESSAGE) {
                    nametextView.setText(message.getFrom());
                } else if (entry.info.getType() == ProtoBasis.eInfoType.ALLIANCE_MESSAGE) {
                    nametextView.setText(message.getFrom());
                }

                this.addHtmlContent(mailcontent, entry);
            }
        }

        // Forwarding is offered only for type 1. GONE also removes the button's space from the
        // layout.
        Button forwardbutton = (Button) findViewById(R.id.btn_forwardmail);
        if (mailType == 1) {
            forwardbutton.setVisibility(View.VISIBLE);
            forwardbutton.setOnClickListener(new MailviewButtonClickListener(this));
        } else {
            forwardbutton.setVisibility(View.GONE);
        }

        // Formats the header time as year-month-day hour:minute:second in the device's default
        // time zone, from the milliseconds set on time above.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = formatter.format(time);
        timeTextView.setText(str);

        // The delete button gets this listener for every type. In type 11 it carries the refuse
        // label set above.
        Button acceptButton = (Button) findViewById(R.id.btn_deletemail);
        acceptButton.setOnClickListener(new MailAcceptClickListener(this));
    }

    /**
     * Builds the body of a scenario transcript report. It picks a win or loss text, fills in the
     * chapter name and description from the gate table at the engagement position, and on a win
     * appends the prestige gain and item rewards.
     */
    protected void addTranscriptView(LinearLayout layout, BattleEntry entry) {
        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);

        ProtoPlayer.Report report = entry.info.getReport();
        PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();

        int iswin = 0;
        String str = "";
        // A win means the winner id equals the current player's id. iswin is an int flag used only
        // for the reward section.
        if (report.getWinner() == playerInfo.id) {
            iswin = 1;
            str = this.getString(R.string.transcriptBattleReportDesc1);
        } else {
            str = this.getString(R.string.transcriptBattleReportDesc3);
        }

        ProtoPlayer.Position pos = report.getEngageLocation();
        // The gate is looked up by the engagement coordinates. When no chapter matches, the text
        // is used without String.format.
        ChapterConfig chapter = ConfigManager.getInstance().getGateTable(false).getGate(pos.getX(), pos.getY());
        if (chapter != null) {
            str = String.format(str, chapter.name, chapter.desc);
        }

        if (iswin != 0) {
            String effect = "";

            // The prestige text comes first only when reputation1 is positive. Otherwise effect
            // starts empty and each item part begins with the "、" separator.
            if (report.getReputation1() > 0) {
                effect = this.getString(R.string.transcriptBattleReportDesc2) + this.getString(R.string.prestige) + "x"
                        + report.getReputation1();
            }

            ProtoPlayer.Trophy trophy = report.getTrophy();
            ItemConfigTable configTable = ConfigManager.getInstance().getItemTable(false);

            if (trophy.getItemsCount() > 0) {
                List<ProtoPlayer.Trophy.SimpleItem> items = trophy.getItemsList();

                for (int i = 0; i < items.size(); ++i) {
                    ProtoPlayer.Trophy.SimpleItem item = items.get(i);

                    ItemConfig itemconfig = configTable.getItem(item.getCfgNo());
                    if (itemconfig != null) {
                        // Each item whose config row exists adds "、" + name + "x" + amount, so an
                        // item with amount 2 adds "、<name>x2".
                        effect += "、" + itemconfig.name + "x" + item.getAmount();
                    }
                }
            }

            // The reward part and the closing "。" are appended only when something was collected.
            if (effect.length() > 0) {
                str += effect + "。";
            }

        }

        tv.setText(str);
        layout.addView(contentView);
    }

    /**
     * Accepts x in 1..5 and y in 1..3; callers pass a battle array number and a tactic level
     * number. Example: (3, 2) is true, while (0, 2) and (3, 4) are false.
     */
    protected boolean isValidPosition(int x, int y) {
        if (x < 1 || x > 5 || y < 1 || y > 3) {
            return false;
        }

        return true;
    }

    /**
     * The first call creates the popup with argument 5 and attaches the player-pick listener;
     * later calls show the existing instance.
     */
    protected void showPopup() {
        if (this.popup == null) {
            this.popup = GamePopup.create(this, 5);

            this.popup.setOnResultListener(new MailPlayerPickListener(this));
        } else {
            this.popup.show();
        }
    }

    /**
     * Renders the message content as HTML, so tags in the content are interpreted instead of
     * shown.
     */
    protected void addHtmlContent(LinearLayout layout, BattleEntry entry) {
        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);
        tv.setText(Html.fromHtml(entry.info.getMyMsg().getContent()));
        layout.addView(contentView);
    }

    /**
     * Shows the content as plain text with each '#' replaced by a space, so "a#b#c" becomes "a b
     * c".
     */
    protected void addPlainContent(LinearLayout layout, BattleEntry entry) {
        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);
        String content = entry.info.getMyMsg().getContent();
        try {
            String regex = "#";
            String replace = " ";
            // replaceAll treats "#" as a regular expression, which matches a literal '#'.
            content = content.replaceAll(regex, replace);
        } catch (PatternSyntaxException ex) {
        }
        tv.setText(content);
        layout.addView(contentView);
    }

    /**
     * The body is the requester's name, a space and the localized friend-request sentence.
     */
    protected void addFriendApplyView(LinearLayout layout, BattleEntry entry) {
        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);
        tv.setText(entry.info.getMyMsg().getFrom() + " " + this.getString(R.string.friendApply));
        layout.addView(contentView);
    }

    /**
     * Fills a template from the trade config table: row 1 for buyers and row 2 otherwise. It
     * substitutes quantity, goods name, total value and currency label, then renders the result as
     * HTML. Without a row the content view is still added, but its text is left unset.
     */
    protected void addTradeReportView(LinearLayout layout, BattleEntry entry) {
        ConfigList tradeTable = ConfigManager.getInstance().getTradeConfigTable(false);

        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);

        ProtoPlayer.TransactionReport tradeReport = entry.info.getTradeReport();

        ConfigItem tradeConfig = null;
        if (tradeReport.getSide() == ProtoBasis.eTradeSide.TS_BUYER) {
            tradeConfig = tradeTable.getItem(1);
        } else {
            tradeConfig = tradeTable.getItem(2);
        }

        if (tradeConfig != null) {
            ProtoPlayer.Commodity commodity = tradeReport.getGoods();
            String trackss = tradeConfig.value;
            // Example: a template "[GoodsNum] [GoodsName] for [MoneyNum] [MoneyType]" with
            // quantity 20, wood and a sum of 300 paid in copper becomes "20 <wood label> for 300
            // <copper label>". Each placeholder is replaced everywhere it appears.
            String tracksstr = trackss.replace("[GoodsNum]", Integer.toString(tradeReport.getQuantity()));
            String goodsname = this.getCommodityName(commodity);
            String trackss2 = tracksstr.replace("[GoodsName]", goodsname);
            String trackss3 = trackss2.replace("[MoneyNum]", Integer.toString(tradeReport.getSumValue()));

            String moneyType;
            // PC_RMB payments get the gold label; any other currency gets the copper label.
            if (commodity.getCurrency() == ProtoBasis.ePaymentCurrency.PC_RMB) {
                moneyType = this.getString(R.string.gold);
            } else {
                moneyType = this.getString(R.string.copperCoin);
            }

            trackss3 = trackss3.replace("[MoneyType]", moneyType);
            tv.setText(Html.fromHtml(trackss3));
        }

        layout.addView(contentView);
    }

    /**
     * Escape reports reuse the trade config table: row 7 for player reports and row 8 otherwise,
     * with [Name] and [CorpsDesc] filled in.
     */
    protected void addEscapeReportView(LinearLayout layout, BattleEntry entry) {
        ConfigList tradeTable = ConfigManager.getInstance().getTradeConfigTable(false);

        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);

        ProtoPlayer.TroopsEscapeReport escReport = entry.info.getEscReport();

        ConfigItem tradeConfig = null;
        if (escReport.getConcernment() == ProtoBasis.eFlagConcernment.FC_PLAYER) {
            tradeConfig = tradeTable.getItem(7);
        } else {
            tradeConfig = tradeTable.getItem(8);
        }

        if (tradeConfig != null) {
            String str = tradeConfig.value;

            if (escReport.getConcernment() == ProtoBasis.eFlagConcernment.FC_PLAYER) {
                // The city name is escaped before insertion because the result goes through
                // Html.fromHtml. Only player reports replace [Name].
                String replace = " " + TextUtils.htmlEncode(escReport.getCityName()) + " ";
                str = str.replace("[Name]", replace);
            }

            // Builds the deserter summary the same way getCorpsDesc builds its text.
            String corpsDesc = "";
            int count = 0;
            ProtoPlayer.Corps corps = escReport.getDeserters();
            for (int i = 0; i < corps.getForceCount(); i++) {
                ProtoPlayer.ForcesBranch b = corps.getForce(i);
                switch (b.getType().getNumber()) {
                case 0:
                    if (b.getNumber() > 0) {
                        if (count != 0) {
                            corpsDesc += "," + this.getString(R.string.infantry) + b.getNumber();
                        } else {
                            corpsDesc += this.getString(R.string.infantry) + b.getNumber();
                        }
                        count = count + 1;
                    }
                    
                    break;

                case 1:
                    if (b.getNumber() > 0) {
                        if (count != 0) {
                            corpsDesc += "," + this.getString(R.string.cavalry) + b.getNumber();
                        } else {
                            corpsDesc += this.getString(R.string.cavalry) + b.getNumber();
                        }
                        count = count + 1;
                    }
                    
                    break;

                case 2:
                    if (b.getNumber() > 0) {
                        if (count != 0) {
                            corpsDesc += "," + this.getString(R.string.bower) + b.getNumber();
                        } else {
                            corpsDesc += this.getString(R.string.bower) + b.getNumber();
                        }
                        count = count + 1;
                    }
                    break;

                case 3:
                    if (b.getNumber() > 0) {
                        if (count != 0) {
                            corpsDesc += "," + this.getString(R.string.chariot) + b.getNumber();
                        } else {
                            corpsDesc += this.getString(R.string.chariot) + b.getNumber();
                        }
                        count = count + 1;
                    }
                    break;

                default:
                    break;
                }
            }

            // An empty deserter list replaces [CorpsDesc] with an empty string.
            str = str.replace("[CorpsDesc]", corpsDesc);
            tv.setText(Html.fromHtml(str));
        }

        layout.addView(contentView);
    }

    /**
     * Builds explore and mission report text from string-table prefixes, the destination and a
     * config row keyed by the report's mark. It then fills the format specifiers from what the
     * report carries.
     */
    protected void addExploreReportView(LinearLayout layout, BattleEntry entry) {
        ProtoPlayer.Explore explore = entry.info.getExploreReport();
        ProtoBasis.Instruction ins = explore.getCmd();
        String str = null;

        View contentView = this.getLayoutInflater().inflate(R.layout.mail_message, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_mailcontent);

        StringTable st = ConfigManager.getInstance().getStringTable(false);

        // Explore results are the explore prefix, the name of destination type 0 and the
        // coordinates, followed by the explore row for the mark.
        if (ins.getCmd() == ProtoBasis.eCommand.END_EXPLORE) {
            ConfigItem ec = ConfigManager.getInstance().getExploreTable(false).getItem(explore.getMark());

            if (ec != null) {
                str = st.getString("explore") + BattleArrayUtil.getDestName(0) + "(" + explore.getDest().getX() + ","
                        + explore.getDest().getY() + ")";

                str += ec.value;

                ProtoPlayer.Corps corps = explore.getCorps();
                // The specifier is filled from the first case that applies, in this order: the
                // first reaped amount, the sum of the force numbers (30 + 20 gives 50), or the
                // chest's item name when the chest id is non-zero.
                if (explore.getReapCount() > 0) {
                    str = String.format(str, explore.getReap(0).getAmount());
                } else if (corps.getForceCount() > 0) {
                    int num = 0;
                    for (int i = 0; i < corps.getForceCount(); i++) {
                        ProtoPlayer.ForcesBranch b = corps.getForce(i);
                        num += b.getNumber();
                    }

                    str = String.format(str, num);
                } else if (explore.getChest().getId() != 0) {
                    ItemConfigTable itemTable = ConfigManager.getInstance().getItemTable(false);
                    ItemConfig itemConfig = itemTable.getItem(explore.getChest().getCfgNo());
                    if (itemConfig != null) {
                        str = String.format(str, itemConfig.name);
                    }
                }
            }

            tv.setText(str);
        } else {
            // Missions use the mission config table and the name of the destination type. The row
            // text is appended after a full-width comma.
            ConfigList table = ConfigManager.getInstance().getMissionConfigTable(false);
            int mark = explore.getMark();
            ConfigItem ec = table.getItem(mark);

            if (ec != null) {
                str = st.getString("mission") + BattleArrayUtil.getDestName(explore.getDestType().getNumber()) + "("
                        + explore.getDest().getX() + "," + explore.getDest().getY() + ")，";

                str += ec.value;

                // Mark 1 text takes no arguments. Mark 2 takes the people count, the friend and
                // the chest name. Other marks take the people count, the friend and the first
                // reaped amount.
                if (mark == 1) {
                    // nothing to do
                } else if (mark == 2) {
                    ItemConfigTable itemTable = ConfigManager.getInstance().getItemTable(false);
                    ItemConfig itemConfig = itemTable.getItem(explore.getChest().getCfgNo());
                    if (itemConfig != null) {
                        str = String.format(str, explore.getPeopleNum(), explore.getFriend(), itemConfig.name);
                    }
                } else {
                    // Marks other than 1 and 2 expect at least one reap entry.
                    ProtoBasis.ResAmount amount = explore.getReap(0);
                    str = String.format(str, explore.getPeopleNum(), explore.getFriend(), amount.getAmount());
                }
            }

            tv.setText(str);
        }

        layout.addView(contentView);
    }

    /**
     * Union version of the battle report. Attacker parts are yellow and defender parts green
     * whoever is viewing, and this layout has no links, defense rows or trophies.
     */
    protected void addUnionBattleReportView(LinearLayout layout, BattleEntry entry) {
        LayoutInflater inflater = this.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.mail_unionbattlereport, null);

        ProtoPlayer.Report report = entry.info.getReport();
        int pveflag = 0;

        // pveflag is 0 when the defender is a player (positive victim id with a name) and 1
        // otherwise. It decides which defender name is shown and hides the restraint and defender
        // reputation lines.
        if (report.getVictim() > 0 && report.hasVictimName()) {
            pveflag = 0;
        } else {
            pveflag = 1;
        }

        StringTable st = ConfigManager.getInstance().getStringTable(false);

        // battlefield description
        TextView battlefieldDescTextView = (TextView) contentView.findViewById(R.id.tv_battlefieldDesc);
        String str = st.getString("battleReportDesc1");
        String replacestr = Integer.toString(report.getBattlefieldDistance());
        String linkstr2;
        if (pveflag != 0) {
            replacestr = greenDefenderTemplate.replace(placeholder, replacestr);
        } else {
            replacestr = greenDefenderTemplate.replace(placeholder, replacestr);
        }
        // Tokens such as "%2$b" are replaced literally with String.replace, not with
        // String.format, so the string-table text must contain them exactly; a missing token
        // leaves the text unchanged.
        String replacestr2 = str.replace("%2$b", replacestr);
        String temprepalce = TextUtils.htmlEncode(report.getCity2Name());

        if (pveflag != 0) {
            temprepalce = greenDefenderTemplate.replace(placeholder, temprepalce);
        } else {
            temprepalce = greenDefenderTemplate.replace(placeholder, temprepalce);
        }

        linkstr2 = replacestr2.replace("%1$b", temprepalce);
        battlefieldDescTextView.setText(Html.fromHtml(linkstr2));

        // attacker description
        TextView attackerTextView = (TextView) contentView.findViewById(R.id.tv_attacker);
        // Names are escaped before wrapping, so a character such as '<' in a name displays as text
        // through Html.fromHtml.
        String attackerstr = TextUtils.htmlEncode(report.getAggressorName());
        attackerstr = yellowTemplate.replace(placeholder, attackerstr);
        attackerTextView.setText(Html.fromHtml(attackerstr));

        // attacker zhenfa
        TextView attackerZhenfaTextView = (TextView) contentView.findViewById(R.id.tv_attackerZhenfa);
        String zhenfaDesc = "";
        // An array name and tactic level are shown only when both values pass isValidPosition;
        // otherwise the localized nothing label is used.
        if (!isValidPosition(report.getBattleArray1().getNumber(), report.getTacLv1().getNumber())) {
            zhenfaDesc = this.getString(R.string.nothing);
        } else {
            zhenfaDesc = BattleArrayUtil.getBattleArrayName(report.getBattleArray1().getNumber()) + "("
                    + BattleArrayUtil.getTacLvName(report.getTacLv1().getNumber()) + ")";
        }

        zhenfaDesc = yellowTemplate.replace(placeholder, zhenfaDesc);
        attackerZhenfaTextView.setText(Html.fromHtml(zhenfaDesc));

        // attacker forces
        ProtoPlayer.Corps corps = report.getCorps1();
        // Each force branch type maps to its own cell. Types other than the four listed are
        // skipped, and cells for absent types keep their layout text. The loss and recovery loops
        // below use the same mapping.
        for (int i = 0; i < corps.getForceCount(); i++) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmannums1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrynums1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmannums1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotnums1);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // for loss1
        ProtoPlayer.Corps corpsloss = report.getLost1();
        for (int i = 0; i < corpsloss.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corpsloss.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmandeads1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrydeads1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmandeads1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotdeads1);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // forces recover for loss 1
        ProtoPlayer.Corps resurrection = report.getResurrection1();
        for (int i = 0; i < resurrection.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = resurrection.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmanrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalryrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmanrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // defenser description
        TextView defenseTextView = (TextView) contentView.findViewById(R.id.tv_defenser);
        // Non-player defenders show the second city's name; player defenders show the victim name.
        String defenserstr;
        if (pveflag != 0) {
            defenserstr = TextUtils.htmlEncode(report.getCity2Name());
        } else {
            defenserstr = TextUtils.htmlEncode(report.getVictimName());
        }

        defenserstr = greenDefenderTemplate.replace(placeholder, defenserstr);
        defenseTextView.setText(Html.fromHtml(defenserstr));

        // defenser zhenfa
        TextView defenserzhenfaTextView = (TextView) contentView.findViewById(R.id.tv_defenserZhenfa);
        zhenfaDesc = "";
        if (!isValidPosition(report.getBattleArray2().getNumber(), report.getTacLv2().getNumber())) {
            zhenfaDesc = this.getString(R.string.nothing);
        } else {
            zhenfaDesc = BattleArrayUtil.getBattleArrayName(report.getBattleArray2().getNumber()) + "("
                    + BattleArrayUtil.getTacLvName(report.getTacLv2().getNumber()) + ")";
        }

        if (pveflag != 0) {
            zhenfaDesc = greenDefenderTemplate.replace(placeholder, zhenfaDesc);
        } else {
            zhenfaDesc = greenDefenderTemplate.replace(placeholder, zhenfaDesc);
        }

        defenserzhenfaTextView.setText(Html.fromHtml(zhenfaDesc));

        // defenser forces
        corps = report.getCorps2();
        // Defender totals, losses and recoveries fill the cells ending in 2, mirroring the
        // attacker cells ending in 1.
        for (int i = 0; i < corps.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmannums2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrynums2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmannums2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotnums2);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // defenser forces loss
        corpsloss = report.getLost2();
        for (int i = 0; i < corpsloss.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corpsloss.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmandeads2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrydeads2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmandeads2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotdeads2);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // forces recover for loss 2
        resurrection = report.getResurrection2();
        for (int i = 0; i < resurrection.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = resurrection.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmanrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalryrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmanrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // battle array restraint
        int bitarrayflag = 0;
        boolean isReverse = false;
        String repaltstr;
        String repaltstrsecond;
        TextView tv = (TextView) contentView.findViewById(R.id.tv_battleArrayRestraint);
        // The restraint line needs a player defender and a valid array and level on both sides;
        // otherwise it is hidden.
        if (pveflag != 0) {
            tv.setVisibility(View.GONE);
        } else {
            if (!isValidPosition(report.getBattleArray1().getNumber(), report.getTacLv1().getNumber())
                    || !this.isValidPosition(report.getBattleArray2().getNumber(), report.getTacLv2().getNumber())) {
                tv.setVisibility(View.GONE);
            } else {
                // Each array pairs with two others. Forward pairs (isReverse false), written
                // attacker then defender, are FENGSHI-ZHUIXING, ZHUIXING-YULIN, YULIN-CHANGSHE,
                // CHANGSHE-BAGUA and BAGUA-FENGSHI. The same pairs with the sides swapped set
                // isReverse true. When the attacker's array is one of the five, any other defender
                // array, including the same array, hides the line.
                if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_FENGSHI) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_BAGUA) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_ZHUIXING) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_BAGUA) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_CHANGSHE) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_FENGSHI) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_CHANGSHE) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_YULIN) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_BAGUA) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_YULIN) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_ZHUIXING) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_CHANGSHE) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_ZHUIXING) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_FENGSHI) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_YULIN) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            if (bitarrayflag != 0) {
                replacestr = st.getString("battleReportDesc10");

                // Reverse fills %1$b with the attacker's array, %2$b with the defender's array and
                // %3$b with the victim name. Forward puts the defender's array first, the
                // attacker's array second and the aggressor name third.
                if (isReverse) {
                    repaltstrsecond = BattleArrayUtil.getBattleArrayName(report.getBattleArray1().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv1().getNumber()) + ")";

                    linkstr2 = replacestr.replace("%1$b", yellowTemplate.replace(placeholder, repaltstrsecond));
                    repaltstrsecond = BattleArrayUtil.getBattleArrayName(report.getBattleArray2().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv2().getNumber()) + ")";

                    linkstr2 = linkstr2.replace("%2$b", greenDefenderTemplate.replace(placeholder, repaltstrsecond));

                    temprepalce = TextUtils.htmlEncode(report.getVictimName());
                    linkstr2 = linkstr2.replace("%3$b", greenDefenderTemplate.replace(placeholder, temprepalce));
                } else {
                    repaltstrsecond = BattleArrayUtil.getBattleArrayName(report.getBattleArray2().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv2().getNumber()) + ")";

                    linkstr2 = replacestr.replace("%1$b", greenDefenderTemplate.replace(placeholder, repaltstrsecond));
                    repaltstrsecond = BattleArrayUtil.getBattleArrayName(report.getBattleArray1().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv1().getNumber()) + ")";

                    linkstr2 = linkstr2.replace("%2$b", yellowTemplate.replace(placeholder, repaltstrsecond));

                    temprepalce = TextUtils.htmlEncode(report.getAggressorName());
                    linkstr2 = linkstr2.replace("%3$b", yellowTemplate.replace(placeholder, temprepalce));
                }

                tv.setText(Html.fromHtml(linkstr2));
            }
        }

        // attacker win or fail
        tv = (TextView) contentView.findViewById(R.id.tv_attackerWinOrFail);
        // The outcome comes from comparing the aggressor id with the winner id, not from who is
        // viewing.
        repaltstrsecond = TextUtils.htmlEncode(report.getAggressorName());
        repaltstrsecond = yellowTemplate.replace(placeholder, repaltstrsecond);
        if (report.getAggressor() == report.getWinner()) {
            repaltstr = repaltstrsecond + this.getString(R.string.win);
        } else {
            repaltstr = repaltstrsecond + this.getString(R.string.fail);
        }

        tv.setText(Html.fromHtml(repaltstr));

        // attacker is occupy?
        tv = (TextView) contentView.findViewById(R.id.tv_attackerIsOccupy);
        // A change of hands selects battleReportDesc4 and otherwise battleReportDesc5; both take
        // the aggressor name as %1$b.
        if (report.getIsChangeHands()) {
            replacestr = st.getString("battleReportDesc4");
        } else {
            replacestr = st.getString("battleReportDesc5");
        }

        repaltstrsecond = TextUtils.htmlEncode(report.getAggressorName());
        repaltstrsecond = yellowTemplate.replace(placeholder, repaltstrsecond);

        tv.setText(Html.fromHtml(replacestr.replace("%1$b", repaltstrsecond)));

        // attacker reputation
        tv = (TextView) contentView.findViewById(R.id.tv_attackerReputation);
        repaltstrsecond = TextUtils.htmlEncode(report.getAggressorName());
        repaltstrsecond = yellowTemplate.replace(placeholder, repaltstrsecond);
        // Reputation is shown with Math.abs, and the obtain or loss label carries the direction.
        // For example, reputation1 of -40 on a failed attack shows the loss label followed by 40.
        if (report.getAggressor() == report.getWinner()) {
            repaltstr = repaltstrsecond + this.getString(R.string.obtain);
        } else {
            repaltstr = repaltstrsecond + this.getString(R.string.loss);
        }

        repaltstr += this.getString(R.string.reputation);
        tv.setText(Html.fromHtml(repaltstr + " " + Integer.toString(Math.abs(report.getReputation1()))));

        // defender reputation
        tv = (TextView) contentView.findViewById(R.id.tv_DefenderReputation);
        // The defender line uses reputation2 and the label opposite to the attacker's.
        if (pveflag != 0) {
            tv.setVisibility(View.GONE);
        } else {
            repaltstrsecond = TextUtils.htmlEncode(report.getVictimName());
            repaltstrsecond = greenDefenderTemplate.replace(placeholder, repaltstrsecond);
            if (report.getAggressor() == report.getWinner()) {
                repaltstr = repaltstrsecond + this.getString(R.string.loss);
            } else {
                repaltstr = repaltstrsecond + this.getString(R.string.obtain);
            }

            repaltstr += this.getString(R.string.reputation);
            tv.setText(Html.fromHtml(repaltstr + " " + Integer.toString(Math.abs(report.getReputation2()))));
        }

        layout.addView(contentView);
    }

    /**
     * Personal battle report. It fills the header links, both sides' forces and the defense
     * structures, then optional lines for lurk march, array restraint, critical strikes, loyalty,
     * occupation, plunder and persuasion, then reputation and trophies. Colors follow the viewer:
     * the side of the viewer or forwarder is green and the opposing side red.
     */
    protected void addBattleReportView(LinearLayout layout, BattleEntry entry) {
        // show battle report
        LayoutInflater inflater = this.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.mail_battlereport, null);

        // is win ?
        PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
        ProtoPlayer.Report report = entry.info.getReport();

        boolean iswin = false;

        // iswin is true when the viewing player or the forwarder won. It controls the reputation
        // label, the persuasion colors and the trophy list.
        if (report.getWinner() == playerInfo.id || entry.info.getForwarderId() == report.getWinner()) {
            iswin = true;
        } else {
            iswin = false;
        }

        boolean isAttackWin;
        // isAttackWin is true when the viewing player or the forwarder was the aggressor, whatever
        // the outcome. It selects every green/red pairing below.
        if (report.getAggressor() == playerInfo.id || entry.info.getForwarderId() == report.getAggressor()) {
            isAttackWin = true;
        } else {
            isAttackWin = false;
        }

        int pveflag = 0;
        // Same pveflag rule as the union view: 0 for a named player defender with a positive
        // victim id, 1 otherwise.
        if (report.getVictim() > 0 && report.hasVictimName()) {
            pveflag = 0;
        } else {
            pveflag = 1;
        }

        StringTable st = ConfigManager.getInstance().getStringTable(false);
        // One listener instance serves all three underlined links; each link carries its own
        // intent extras.
        MailviewLocationLinkClickListener maillinkListener = new MailviewLocationLinkClickListener(this);

        // battlefield description
        GmTextView battlefieldDescTextView = (GmTextView) contentView.findViewById(R.id.tv_battlefieldDesc);
        // Extras addX, addY and addDesc for the engagement tile are written into this view's own
        // intent, next to its text.
        Intent battlesitem = battlefieldDescTextView.getGmIntent();
        String str = st.getString("battleReportDesc1");
        String replacestr = Integer.toString(report.getBattlefieldDistance());
        // The distance and battlefield take the defender's color: red when the viewer attacked,
        // green when the viewer defended.
        if (isAttackWin) {
            replacestr = redTemplate.replace(placeholder, replacestr);
        } else {
            replacestr = greenTemplate.replace(placeholder, replacestr);
        }

        String replacestr2 = str.replace("%2$b", replacestr);

        ProtoPlayer.Position pos = report.getEngageLocation();
        String temprepalce;

        // Cities and towns are named by the second city's name; other tiles use the generic name
        // of the destination type.
        if (report.getDestType() == ProtoBasis.eTileType.BASE_CITY || report.getDestType() == ProtoBasis.eTileType.TOWN) {
            temprepalce = TextUtils.htmlEncode(report.getCity2Name());
            battlesitem.putExtra("addDesc", report.getCity2Name());
        } else {
            temprepalce = BattleArrayUtil.getDestName(report.getDestType().getNumber());
            battlesitem.putExtra("addDesc", BattleArrayUtil.getDestName(report.getDestType().getNumber()));
        }

        // Coordinates are appended as "(x,y)", for example "(120,45)", and the whole location is
        // underlined as a link.
        temprepalce += "(" + pos.getX() + "," + pos.getY() + ")";
        String tempGreenDefenseDesc = "<u>" + temprepalce + "</u>";

        if (isAttackWin) {
            tempGreenDefenseDesc = redTemplate.replace(placeholder, tempGreenDefenseDesc);
        } else {
            tempGreenDefenseDesc = greenTemplate.replace(placeholder, tempGreenDefenseDesc);
        }

        tempGreenDefenseDesc = replacestr2.replace("%1$b", tempGreenDefenseDesc);
        battlesitem.putExtra("addX", pos.getX());
        battlesitem.putExtra("addY", pos.getY());
        battlefieldDescTextView.setText(Html.fromHtml(tempGreenDefenseDesc));
        battlefieldDescTextView.setOnClickListener(maillinkListener);

        // attacker description
        GmTextView attackerTextView = (GmTextView) contentView.findViewById(R.id.tv_attacker);
        // The attacker link points at the first city's position, not at the engagement location.
        // It reads as aggressor name + of-label + city name + coordinates.
        pos = report.getCity1Pos();
        String attackerstr = TextUtils.htmlEncode(report.getAggressorName()) + this.getString(R.string.of)
                + TextUtils.htmlEncode(report.getCity1Name());
        attackerstr += "(" + pos.getX() + "," + pos.getY() + ")";
        String greenAttackerstr;

        if (isAttackWin) {
            greenAttackerstr = greenTemplate.replace(placeholder, attackerstr);
        } else {
            greenAttackerstr = redTemplate.replace(placeholder, attackerstr);
        }

        greenAttackerstr = "<u>" + greenAttackerstr + "</u>";

        battlesitem = attackerTextView.getGmIntent();
        battlesitem.putExtra("addX", pos.getX());
        battlesitem.putExtra("addY", pos.getY());
        battlesitem.putExtra("addDesc", report.getCity1Name());
        attackerTextView.setText(Html.fromHtml(greenAttackerstr));
        attackerTextView.setOnClickListener(maillinkListener);

        // attacker zhenfa
        TextView attackerZhenfaTextView = (TextView) contentView.findViewById(R.id.tv_attackerZhenfa);
        String zhenfaDesc = "";
        if (!isValidPosition(report.getBattleArray1().getNumber(), report.getTacLv1().getNumber())) {
            zhenfaDesc = this.getString(R.string.nothing);
        } else {
            zhenfaDesc = BattleArrayUtil.getBattleArrayName(report.getBattleArray1().getNumber()) + "("
                    + BattleArrayUtil.getTacLvName(report.getTacLv1().getNumber()) + ")";
        }

        if (isAttackWin) {
            zhenfaDesc = greenTemplate.replace(placeholder, zhenfaDesc);
        } else {
            zhenfaDesc = redTemplate.replace(placeholder, zhenfaDesc);
        }

        attackerZhenfaTextView.setText(Html.fromHtml(zhenfaDesc));

        // attacker forces
        ProtoPlayer.Corps corps = report.getCorps1();
        for (int i = 0; i < corps.getForceCount(); i++) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmannums1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrynums1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmannums1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotnums1);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // for loss1
        ProtoPlayer.Corps corpsloss = report.getLost1();
        for (int i = 0; i < corpsloss.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corpsloss.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmandeads1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrydeads1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmandeads1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotdeads1);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // forces recover for loss 1
        ProtoPlayer.Corps resurrection = report.getResurrection1();
        for (int i = 0; i < resurrection.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = resurrection.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmanrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalryrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmanrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotrecover1);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // defenser description
        GmTextView defenseTextView = (GmTextView) contentView.findViewById(R.id.tv_defenser);
        pos = report.getEngageLocation();
        battlesitem = defenseTextView.getGmIntent();

        String defenserstr;

        if (report.getDestType() == ProtoBasis.eTileType.BASE_CITY || report.getDestType() == ProtoBasis.eTileType.TOWN) {
            defenserstr = TextUtils.htmlEncode(report.getCity2Name());
            defenserstr += "(" + pos.getX() + "," + pos.getY() + ")";
            battlesitem.putExtra("addDesc", report.getCity2Name());
        } else {
            defenserstr = BattleArrayUtil.getDestName(report.getDestType().getNumber());
            defenserstr += "(" + pos.getX() + "," + pos.getY() + ")";
            battlesitem.putExtra("addDesc", BattleArrayUtil.getDestName(report.getDestType().getNumber()));
        }

        // Only player defenders get their name put in front of the location, giving victim +
        // of-label + place(x,y).
        if (pveflag == 0) {
            defenserstr = TextUtils.htmlEncode(report.getVictimName()) + this.getString(R.string.of) + defenserstr;
        }

        if (isAttackWin) {
            defenserstr = redTemplate.replace(placeholder, defenserstr);
        } else {
            defenserstr = greenTemplate.replace(placeholder, defenserstr);
        }

        battlesitem.putExtra("addX", pos.getX());
        battlesitem.putExtra("addY", pos.getY());
        defenseTextView.setText(Html.fromHtml("<u>" + defenserstr + "</u>"));
        defenseTextView.setOnClickListener(maillinkListener);

        // defenser zhenfa
        TextView defenserzhenfaTextView = (TextView) contentView.findViewById(R.id.tv_defenserZhenfa);
        zhenfaDesc = "";
        if (!isValidPosition(report.getBattleArray2().getNumber(), report.getTacLv2().getNumber())) {
            zhenfaDesc = this.getString(R.string.nothing);
        } else {
            zhenfaDesc = BattleArrayUtil.getBattleArrayName(report.getBattleArray2().getNumber()) + "("
                    + BattleArrayUtil.getTacLvName(report.getTacLv2().getNumber()) + ")";
        }

        if (isAttackWin) {
            zhenfaDesc = redTemplate.replace(placeholder, zhenfaDesc);
        } else {
            zhenfaDesc = greenTemplate.replace(placeholder, zhenfaDesc);
        }

        defenserzhenfaTextView.setText(Html.fromHtml(zhenfaDesc));

        // defenser forces
        corps = report.getCorps2();
        for (int i = 0; i < corps.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmannums2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrynums2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmannums2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotnums2);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // defenser forces loss
        corpsloss = report.getLost2();
        for (int i = 0; i < corpsloss.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corpsloss.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmandeads2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalrydeads2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmandeads2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotdeads2);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // forces recover for loss 2
        resurrection = report.getResurrection2();
        for (int i = 0; i < resurrection.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = resurrection.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_footmanrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_cavalryrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.ARCHER) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_arrowmanrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            } else if (b.getType() == ProtoBasis.eForcesBranch.TANK) {
                TextView numText = (TextView) contentView.findViewById(R.id.tv_chariotrecover2);
                numText.setText(Integer.toString(b.getNumber()));
            }
        }

        // defence addtion
        MailItemCollection collection = new MailItemCollection(this);
        // Pitfalls and towers are read from the defender's corps and from its losses as separate
        // entries. Totals go into the third constructor argument and losses into the fourth.
        // Pitfalls go to extraItems and towers to items.
        corps = report.getCorps2();
        for (int i = 0; i < corps.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);

            if (b.getType() == ProtoBasis.eForcesBranch.FB_PITFALL) {
                MailviewPosition posx = new MailviewPosition(this, b.getLevel(), b.getNumber(), 0);
                collection.addExtraItem(posx);
            } else if (b.getType() == ProtoBasis.eForcesBranch.FB_TOWER) {
                MailviewPosition posx = new MailviewPosition(this, b.getLevel(), b.getNumber(), 0);
                collection.addItem(posx);
            }
        }

        corps = report.getLost2();
        for (int i = 0; i < corps.getForceCount(); ++i) {
            ProtoPlayer.ForcesBranch b = corps.getForce(i);
            if (b.getType() == ProtoBasis.eForcesBranch.FB_PITFALL) {
                MailviewPosition posx = new MailviewPosition(this, b.getLevel(), 0, b.getNumber());
                collection.addExtraItem(posx);
            } else if (b.getType() == ProtoBasis.eForcesBranch.FB_TOWER) {
                MailviewPosition posx = new MailviewPosition(this, b.getLevel(), 0, b.getNumber());
                collection.addItem(posx);
            }
        }

        LinearLayout defenceLayout = (LinearLayout) contentView.findViewById(R.id.ll_defenselinearout);
        // One index walks through extraItems and then items. With 2 extras and 3 items, i runs
        // 0..4 and i = 3 reads items.get(1). Extra rows get the trap label and the rest get the
        // tower label.
        for (int i = 0; i < collection.extraItems.size() + collection.items.size(); i++) {
            MailviewPosition rr = null;
            if (i < collection.extraItems.size()) {
                rr = (MailviewPosition) collection.extraItems.get(i);
            } else {
                rr = (MailviewPosition) collection.items.get(i - collection.extraItems.size());
            }

            View newview = inflater.inflate(R.layout.battle_add_denfence, null);
            TextView tv = (TextView) newview.findViewById(R.id.tv_name);
            String str2;

            if (i < collection.extraItems.size()) {
                str2 = this.getString(R.string.wordLevel) + this.getString(R.string.trapname);
            } else {
                str2 = this.getString(R.string.wordLevel) + this.getString(R.string.towername);
            }

            // Each row shows getX() in front of the level and structure label, then getY() and
            // getZ() in the count and dead cells.
            str2 = rr.getX() + str2;
            tv.setText(str2);

            tv = (TextView) newview.findViewById(R.id.tv_num);
            tv.setText(Integer.toString(rr.getY()));

            tv = (TextView) newview.findViewById(R.id.tv_deadnum);
            tv.setText(Integer.toString(rr.getZ()));

            tv = (TextView) newview.findViewById(R.id.tv_recovernum);
            // Recovery for defense structures is always displayed as 0.
            tv.setText("0");

            defenceLayout.addView(newview);
        }

        // lurk march
        TextView lurkMarchTextView = (TextView) contentView.findViewById(R.id.tv_lurkMarch);
        // The lurk march line appears only for a player defender when the report says it was used.
        // It names the aggressor in %1$b and the victim in %2$b.
        if (pveflag != 0) {
            lurkMarchTextView.setVisibility(View.GONE);
        } else {
            String repaltstr;
            String repaltstrsecond;
            if (report.getIsUseLurkMarch()) {
                repaltstr = st.getString("battleReportDesc2");
                repaltstrsecond = TextUtils.htmlEncode(report.getAggressorName());
                if (isAttackWin) {
                    repaltstrsecond = greenTemplate.replace(placeholder, repaltstrsecond);
                } else {
                    repaltstrsecond = redTemplate.replace(placeholder, repaltstrsecond);
                }

                repaltstr = repaltstr.replace("%1$b", repaltstrsecond);
                repaltstrsecond = TextUtils.htmlEncode(report.getVictimName());
                if (isAttackWin) {
                    repaltstrsecond = redTemplate.replace(placeholder, repaltstrsecond);
                } else {
                    repaltstrsecond = greenTemplate.replace(placeholder, repaltstrsecond);
                }

                repaltstr = repaltstr.replace("%2$b", repaltstrsecond);
                lurkMarchTextView.setText(Html.fromHtml(repaltstr));
            } else {
                lurkMarchTextView.setVisibility(View.GONE);
            }
        }

        // battle array restraint
        int bitarrayflag = 0;
        boolean isReverse = false;
        TextView tv = (TextView) contentView.findViewById(R.id.tv_battleArrayRestraint);
        // Uses the same restraint pairing as addUnionBattleReportView, but the colors follow the
        // viewer: attacker parts are green when isAttackWin and red otherwise.
        if (pveflag != 0) {
            tv.setVisibility(View.GONE);
        } else {
            if (!isValidPosition(report.getBattleArray1().getNumber(), report.getTacLv1().getNumber())
                    || !this.isValidPosition(report.getBattleArray2().getNumber(), report.getTacLv2().getNumber())) {
                tv.setVisibility(View.GONE);
            } else {
                if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_FENGSHI) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_BAGUA) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_ZHUIXING) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_BAGUA) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_CHANGSHE) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_FENGSHI) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_CHANGSHE) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_YULIN) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_BAGUA) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_YULIN) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_ZHUIXING) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_CHANGSHE) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (report.getBattleArray1() == ProtoBasis.eBattleArray.BA_ZHUIXING) {
                    if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_FENGSHI) {
                        bitarrayflag = 1;
                        isReverse = true;
                    } else if (report.getBattleArray2() == ProtoBasis.eBattleArray.BA_YULIN) {
                        bitarrayflag = 1;
                        isReverse = false;
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            if (bitarrayflag != 0) {
                replacestr = st.getString("battleReportDesc10");
                String repaltstr;
                temprepalce = "";

                if (isReverse) {
                    repaltstr = BattleArrayUtil.getBattleArrayName(report.getBattleArray1().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv1().getNumber()) + ")";
                    if (isAttackWin) {
                        repaltstr = greenTemplate.replace(placeholder, repaltstr);
                    } else {
                        repaltstr = redTemplate.replace(placeholder, repaltstr);
                    }

                    replacestr2 = replacestr.replace("%1$b", repaltstr);
                    repaltstr = BattleArrayUtil.getBattleArrayName(report.getBattleArray2().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv2().getNumber()) + ")";
                    if (isAttackWin) {
                        repaltstr = redTemplate.replace(placeholder, repaltstr);
                    } else {
                        repaltstr = greenTemplate.replace(placeholder, repaltstr);
                    }

                    replacestr2 = replacestr2.replace("%2$b", repaltstr);
                    temprepalce = TextUtils.htmlEncode(report.getVictimName());
                    if (isAttackWin) {
                        temprepalce = redTemplate.replace(placeholder, temprepalce);
                    } else {
                        temprepalce = greenTemplate.replace(placeholder, temprepalce);
                    }

                    replacestr2 = replacestr2.replace("%3$b", temprepalce);
                } else {
                    repaltstr = BattleArrayUtil.getBattleArrayName(report.getBattleArray2().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv2().getNumber()) + ")";
                    if (isAttackWin) {
                        repaltstr = redTemplate.replace(placeholder, repaltstr);
                    } else {
                        repaltstr = greenTemplate.replace(placeholder, repaltstr);
                    }

                    replacestr2 = replacestr.replace("%1$b", repaltstr);
                    repaltstr = BattleArrayUtil.getBattleArrayName(report.getBattleArray1().getNumber()) + "("
                            + BattleArrayUtil.getTacLvName(report.getTacLv1().getNumber()) + ")";
                    if (isAttackWin) {
                        repaltstr = greenTemplate.replace(placeholder, repaltstr);
                    } else {
                        repaltstr = redTemplate.replace(placeholder, repaltstr);
                    }

                    replacestr2 = replacestr2.replace("%2$b", repaltstr);
                    temprepalce = TextUtils.htmlEncode(report.getAggressorName());
                    if (isAttackWin) {
                        temprepalce = greenTemplate.replace(placeholder, temprepalce);
                    } else {
                        temprepalce = redTemplate.replace(placeholder, temprepalce);
                    }

                    replacestr2 = replacestr2.replace("%3$b", temprepalce);
                }

                tv.setText(Html.fromHtml(replacestr2));
            }
        }

        // tactical special description
        tv = (TextView) contentView.findViewById(R.id.tv_Crit);
        // Counts critical strikes in the battle course: strikes by the offensive side go to crtcnt
        // and all others to tacspecialcnt. Example: the courses crit/offensive, crit/defensive,
        // crit/offensive give crtcnt 2 and tacspecialcnt 1.
        int crtcnt = 0;
        int tacspecialcnt = 0;

        for (int i = 0; i < report.getBattleCourseCount(); ++i) {
            ProtoPlayer.BattleCourse course = report.getBattleCourse(i);
            if (course.getOp() == ProtoBasis.eMilitaryOperation.MO_CRITICAL_STRIKE) {
                if (course.getOffensive() == ProtoBasis.eBattleSide.BS_OFFENSIVE) {
                    crtcnt++;
                } else {
                    tacspecialcnt++;
                }
            }
        }

        // Against a non-player defender only the attacker's count is reported, as
        // battleReportDesc8 + "，" + the filled Desc9 + "。". With no attacker crits the line is
        // hidden.
        if (pveflag != 0) {
            if (crtcnt > 0) {
                replacestr = st.getString("battleReportDesc9");
                str = TextUtils.htmlEncode(report.getAggressorName());
                str = replacestr.replace("%1$b", greenTemplate.replace(placeholder, str));

                temprepalce = Integer.toString(crtcnt);
                str = str.replace("%2$b", greenTemplate.replace(placeholder, temprepalce));
                str = st.getString("battleReportDesc8") + "，" + str + "。";
                tv.setText(Html.fromHtml(str));
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            // For a player defender, each side with a count adds a filled battleReportDesc9 after
            // "，", and the sentence always ends with "。". With crtcnt 2 and tacspecialcnt 1 this
            // gives Desc8，aggressor 2，victim 1。
            if (crtcnt > 0 || tacspecialcnt > 0) {
                str = st.getString("battleReportDesc8");

                if (crtcnt > 0) {
                    replacestr = st.getString("battleReportDesc9");
                    temprepalce = TextUtils.htmlEncode(report.getAggressorName());

                    if (isAttackWin) {
                        temprepalce = greenTemplate.replace(placeholder, temprepalce);
                    } else {
                        temprepalce = redTemplate.replace(placeholder, temprepalce);
                    }

                    temprepalce = replacestr.replace("%1$b", temprepalce);

                    replacestr2 = Integer.toString(crtcnt);
                    if (isAttackWin) {
                        replacestr2 = greenTemplate.replace(placeholder, replacestr2);
                    } else {
                        replacestr2 = redTemplate.replace(placeholder, replacestr2);
                    }

                    replacestr2 = temprepalce.replace("%2$b", replacestr2);
                    str += "，" + replacestr2;
                }

                if (tacspecialcnt > 0) {
                    temprepalce = st.getString("battleReportDesc9");
                    replacestr2 = TextUtils.htmlEncode(report.getVictimName());
                    if (isAttackWin) {
                        replacestr2 = redTemplate.replace(placeholder, replacestr2);
                    } else {
                        replacestr2 = greenTemplate.replace(placeholder, replacestr2);
                    }

                    temprepalce = temprepalce.replace("%1$b", replacestr2);
                    replacestr2 = Integer.toString(tacspecialcnt);

                    if (isAttackWin) {
                        replacestr2 = redTemplate.replace(placeholder, replacestr2);
                    } else {
                        replacestr2 = greenTemplate.replace(placeholder, replacestr2);
                    }

                    temprepalce = temprepalce.replace("%2$b", replacestr2);
                    str += "，" + temprepalce + "。";
                } else {
                    str += "。";
                }

                tv.setText(Html.fromHtml(str));
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        // attacker win or fail
        tv = (TextView) contentView.findViewById(R.id.tv_attackerWinOrFail);
        str = "";
        // Both branches color the aggressor name by isAttackWin; only the win or fail suffix
        // depends on the outcome.
        if (report.getAggressor() == report.getWinner()) {
            temprepalce = TextUtils.htmlEncode(report.getAggressorName());
            if (isAttackWin) {
                temprepalce = greenTemplate.replace(placeholder, temprepalce);
            } else {
                temprepalce = redTemplate.replace(placeholder, temprepalce);
            }

            str = temprepalce + this.getString(R.string.win);
        } else {
            temprepalce = TextUtils.htmlEncode(report.getAggressorName());
            if (isAttackWin) {
                temprepalce = greenTemplate.replace(placeholder, temprepalce);
            } else {
                temprepalce = redTemplate.replace(placeholder, temprepalce);
            }

            str = temprepalce + this.getString(R.string.fail);
        }

        tv.setText(Html.fromHtml(str));

        // defender loyalty
        tv = (TextView) contentView.findViewById(R.id.tv_defenderLoyalty);
        pos = report.getEngageLocation();

        // Loyalty is reported only for towns, mountain forts and base cities. Mountain forts use
        // the generic destination name and the others use the second city's name.
        if (report.getDestType() == ProtoBasis.eTileType.TOWN || report.getDestType() == ProtoBasis.eTileType.MOUNTAIN_FORT
                || report.getDestType() == ProtoBasis.eTileType.BASE_CITY) {
            replacestr = st.getString("battleReportDesc3");

            if (report.getDestType() == ProtoBasis.eTileType.BASE_CITY || report.getDestType() == ProtoBasis.eTileType.TOWN) {
                temprepalce = TextUtils.htmlEncode(report.getCity2Name()) + "(" + pos.getX() + "," + pos.getY() + ")";
            } else {
                temprepalce = BattleArrayUtil.getDestName(report.getDestType().getNumber()) + "(" + pos.getX() + "," + pos.getY() + ")";
            }

            if (isAttackWin) {
                temprepalce = redTemplate.replace(placeholder, temprepalce);
            } else {
                temprepalce = greenTemplate.replace(placeholder, temprepalce);
            }
            
            replacestr = replacestr.replace("%1$b", temprepalce);
            
            temprepalce = Integer.toString(report.getDestLoyalty());
            if (isAttackWin) {
                temprepalce = redTemplate.replace(placeholder, temprepalce);
            } else {
                temprepalce = greenTemplate.replace(placeholder, temprepalce);
            }
            
            tv.setText(Html.fromHtml(replacestr.replace("%2$b", temprepalce)));
        } else {
            tv.setVisibility(View.GONE);
        }

        // attacker is occupy?
        tv = (TextView) contentView.findViewById(R.id.tv_attackerIsOccupy);
        if (report.getIsChangeHands()) {
            replacestr = st.getString("battleReportDesc4");
        } else {
            replacestr = st.getString("battleReportDesc5");
        }

        temprepalce = TextUtils.htmlEncode(report.getAggressorName());
        if (isAttackWin) {
            temprepalce = greenTemplate.replace(placeholder, temprepalce);
        } else {
            temprepalce = redTemplate.replace(placeholder, temprepalce);
        }

        tv.setText(Html.fromHtml(replacestr.replace("%1$b", temprepalce)));

        // 夺仓是否使用
        tv = (TextView) contentView.findViewById(R.id.tv_attackerPlunderRes);
        // The plunder line appears only when the skeleton key was used, showing the skill name
        // with its level, for example " <skill>(Lv3)".
        if (!report.getIsUseSkeletonKey()) {
            tv.setVisibility(View.GONE);
        } else {
            replacestr = st.getString("battleReportDesc6");
            temprepalce = TextUtils.htmlEncode(report.getAggressorName());
            if (isAttackWin) {
                temprepalce = greenTemplate.replace(placeholder, temprepalce);
            } else {
                temprepalce = redTemplate.replace(placeholder, temprepalce);
            }

            replacestr2 = replacestr.replace("%1$b", temprepalce);
            temprepalce = " " + this.getString(R.string.skillOpenstore) + "(Lv"
                    + Integer.toString(report.getSkeletonKeyLevel()) + ")";
            if (isAttackWin) {
                temprepalce = greenTemplate.replace(placeholder, temprepalce);
            } else {
                temprepalce = redTemplate.replace(placeholder, temprepalce);
            }

            tv.setText(Html.fromHtml(replacestr2.replace("%2$b", temprepalce)));
        }

        // 战斗胜利方是否使用了招降
        tv = (TextView) contentView.findViewById(R.id.tv_winnerPersuation);
        // The persuasion line needs both the winner's persuasion flag and at least one positive
        // branch in the capitulant corps. The winner's name fills %1$b, the skill and level fill
        // %2$b, and the corps summary fills %3$b.
        if (report.getIsWinnerUsePersuasion()) {
            if (!hasAnyForce(report.getCapitulant())) {
                tv.setVisibility(View.GONE);
            } else {
                replacestr = st.getString("battleReportDesc7");
                if (report.getAggressor() == report.getWinner()) {
                    temprepalce = TextUtils.htmlEncode(report.getAggressorName());
                } else {
                    temprepalce = TextUtils.htmlEncode(report.getVictimName());
                }

                // Colored by iswin, so when the viewer's side won the name shows green.
                if (iswin) {
                    temprepalce = greenTemplate.replace(placeholder, temprepalce);
                } else {
                    temprepalce = redTemplate.replace(placeholder, temprepalce);
                }

                replacestr2 = replacestr.replace("%1$b", temprepalce);
                temprepalce = " " + this.getString(R.string.skillCapitulate) + "(Lv"
                        + Integer.toString(report.getWinnerPersuasionLevel()) + ")";
                if (iswin) {
                    temprepalce = greenTemplate.replace(placeholder, temprepalce);
                } else {
                    temprepalce = redTemplate.replace(placeholder, temprepalce);
                }

                replacestr2 = replacestr2.replace("%2$b", temprepalce);
                // The getCorpsDesc output is inserted without escaping; it contains only localized
                // labels, digits and commas.
                replacestr2 = replacestr2.replace("%3$b", this.getCorpsDesc(report.getCapitulant()));

                tv.setText(Html.fromHtml(replacestr2));
            }
        } else {
            tv.setVisibility(View.GONE);
        }

        // reputation
        tv = (TextView) contentView.findViewById(R.id.tv_getOrLose);
        // The label follows iswin (obtain or loss). The value is reputation1 for an attacking
        // viewer and reputation2 otherwise, shown as an absolute number.
        if (iswin) {
            tv.setText(this.getString(R.string.obtain));
        } else {
            tv.setText(this.getString(R.string.loss));
        }

        tv = (TextView) contentView.findViewById(R.id.tv_prestigedesc);
        if (isAttackWin) {
            replacestr = this.getString(R.string.prestigeValue);
            replacestr += Integer.toString(Math.abs(report.getReputation1()));
        } else {
            replacestr = this.getString(R.string.prestigeValue);
            replacestr += Integer.toString(Math.abs(report.getReputation2()));
        }

        tv.setText(replacestr);

        // trophy
        ProtoPlayer.Trophy trophy = report.getTrophy();
        // Each of the six resource types fills its own counter. Other resource types are ignored,
        // and counters without an entry keep their layout text.
        for (int i = 0; i < trophy.getResCount(); ++i) {
            ProtoBasis.ResAmount r = trophy.getRes(i);
            int amount = r.getAmount();
            if (r.getType() == ProtoBasis.eResType.COPPER) {
                tv = (TextView) contentView.findViewById(R.id.tv_coppernums);
                tv.setText(Integer.toString(amount));
            } else if (r.getType() == ProtoBasis.eResType.FOOD) {
                tv = (TextView) contentView.findViewById(R.id.tv_grainnums);
                tv.setText(Integer.toString(amount));
            } else if (r.getType() == ProtoBasis.eResType.IRON) {
                tv = (TextView) contentView.findViewById(R.id.tv_ironnums);
                tv.setText(Integer.toString(amount));
            } else if (r.getType() == ProtoBasis.eResType.POPULATION) {
                tv = (TextView) contentView.findViewById(R.id.tv_personnums);
                tv.setText(Integer.toString(amount));
            } else if (r.getType() == ProtoBasis.eResType.STONE) {
                tv = (TextView) contentView.findViewById(R.id.tv_stonenums);
                tv.setText(Integer.toString(amount));
            } else if (r.getType() == ProtoBasis.eResType.WOOD) {
                tv = (TextView) contentView.findViewById(R.id.tv_woodnums);
                tv.setText(Integer.toString(amount));
            } else {
                // ingore other types.
            }
        }

        // Item trophies are listed only when the viewer both attacked and won. Items without a
        // config row are skipped.
        if (isAttackWin && iswin) {
            LinearLayout treasurlayout = (LinearLayout) contentView.findViewById(R.id.ll_getTreasure);
            for (int i = 0; i < trophy.getCfgNoCount(); ++i) {
                View newview = inflater.inflate(R.layout.mail_gettreasure_item, null);

                int cfgId = trophy.getCfgNo(i);
                ItemConfigTable configTable = ConfigManager.getInstance().getItemTable(false);
                ItemConfig itemConfig = configTable.getItem(cfgId);
                if (itemConfig != null) {
                    String itemMapping = itemConfig.name;
                    TextView treasureName = (TextView) newview.findViewById(R.id.tv_treasureName);
                    treasureName.setText(itemMapping);

                    TextView treasureNumber = (TextView) newview.findViewById(R.id.tv_treasureNumber);
                    // Each listed config number counts as one item, so a number that appears twice
                    // in cfgNo produces two rows.
                    treasureNumber.setText("x1");
                    treasurlayout.addView(newview);
                }
            }
        }

        layout.addView(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            break;

        case RESULT_CANCELED:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops early if the app state was not initialized. Otherwise it reads the mail key from the
     * intent, sets the layout, wires the help and close buttons, fills the view, and only then
     * registers for socket messages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning right after finish keeps the rest of the setup from running.
        if (!AppState.initialized) {
            finish();
            return;
        }

        // get the id
        Intent intent = getIntent();
        // With the defaults of -1 for id and type, a missing extra leads fillMailView to the
        // system mailbox and its default branch.
        mailId = intent.getLongExtra("id", -1);
        mailType = intent.getIntExtra("type", -1);
        isForwarded = intent.getBooleanExtra("isforward", false);

        // The layout must be set before fillMailView, which looks up every view by id.
        setContentView(R.layout.layout_mailview);

        Button help = (Button) this.findViewById(R.id.btn_help);
        help.setOnClickListener(new MailviewHelpClickListener(this));

        Button close = (Button) this.findViewById(R.id.btn_close);
        close.setOnClickListener(new MailviewCloseClickListener(this));

        fillMailView();

        // Registration happens last; onKeyDown and the answer handlers remove it again.
        RequestSender.addObserver(this);
    }

    /**
     * Back reports RESULT_CANCELED, unregisters, and leaves the battle screen if it is the current
     * one. It still passes the key to the superclass for the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, null);
            RequestSender.removeObserver(this);

            if (TaskRunner.getInstance().getCurrentScreen() instanceof BattleScreen) {
                TaskRunner.getInstance().exitScreen();
            }
        }

        return super.onKeyDown(keycode, event);
    }

    /**
     * Dispatches socket messages by what and arg1. Only arg1 values 2023 and 100 are handled, and
     * returning true marks the message as consumed.
     */
    @Override
    public boolean socketHandleMsg(Message msg) {
        boolean ret = false;

        switch (msg.what) {
        // For what 61442 the object is cast to a CommonAnswer: arg1 2023 goes to
        // handleAcceptAnswer and arg1 100 to handleDeleteAnswer.
        case 61442:
            // The accept path reports the message as consumed whether or not the answer was OK.
            if (2023 == msg.arg1) {
                handleAcceptAnswer((ProtoBasis.CommonAnswer) msg.obj);
                ret = true;
            } else if (100 == msg.arg1) {
                ret = handleDeleteAnswer((ProtoBasis.CommonAnswer) msg.obj);
            }

            break;

        // For what 61446, the same two requests delegate to netTimeout and return its result.
        case 61446:
            if (2023 == msg.arg1 || 100 == msg.arg1) {
                ret = this.netTimeout();
            }

            break;

        case 61441:
            // what 61441 is handled only when arg2 is non-zero, by delegating to netSendFail for
            // the same two requests.
            if (msg.arg2 != 0) {
                if (2023 == msg.arg1 || 100 == msg.arg1) {
                    ret = this.netSendFail();
                }
            }

            break;
        }

        return ret;
    }
}
