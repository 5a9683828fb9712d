/*
 * Builds one text from a deal's type and note.
 */
package com.telvovex.sdk.payment.ui.util;

import android.content.Context;

import com.nox.client.entity.KSDealLogEntity;
import com.telvovex.sdk.utils.ResourceUtils;

/** The left text of a wallet log row: its kind (type 2 is spending) and the service's note. */
public class DealLogTextUtils {

    public static CharSequence getDealDescription(KSDealLogEntity deal, Context context) {
        // Any deal type other than 2, including unknown ones, is labeled as a recharge.
        String kind = context.getString(ResourceUtils.getStringId(context, deal.getDealType() == 2 ? "nox_deal_consume" : "nox_deal_recharge"));
        String note = deal.getDealNote();
        // A null or empty note gives the kind alone. Otherwise the kind and the note are joined by
        // one space.
        return note == null || note.isEmpty() ? kind : kind + " " + note;
    }
}
