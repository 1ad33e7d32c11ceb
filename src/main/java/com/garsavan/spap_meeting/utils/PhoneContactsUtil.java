package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.garsavan.spap_meeting.data.model.viewmodel.PhoneContactViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the phone's address book. Needs the READ_CONTACTS permission.
 */
public class PhoneContactsUtil {

    /**
     * One view model per address book contact that has a phone number: name is the contact's
     * display name, phones its numbers as stored (see {@link #phoneFiltration}). Empty when the
     * address book cannot be read.
     */
    public static List<PhoneContactViewModel> loadPhoneContacts(Context context) {
        Map<Long, PhoneContactViewModel> contacts = new LinkedHashMap<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) {
            if (cursor == null) {
                return new ArrayList<>();
            }
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                if (number == null || number.trim().isEmpty()) {
                    continue;
                }
                long contactId = cursor.getLong(0);
                PhoneContactViewModel model = contacts.get(contactId);
                if (model == null) {
                    model = new PhoneContactViewModel();
                    model.name = cursor.getString(1);
                    model.phones = new ArrayList<>();
                    contacts.put(contactId, model);
                }
                model.phones.add(number);
            }
        } catch (SecurityException e) {
            // permission withdrawn meanwhile
            return new ArrayList<>();
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * Keeps only mainland mobile numbers: each number is reduced to its digits, a leading 86 /
     * 0086 country code is dropped, and what is not a valid 11-digit mobile is removed. A number
     * already kept for an earlier contact is removed from later ones, and contacts left without
     * any number are dropped, so every returned contact has at least one distinct mobile; a
     * contact without a name is named by its first mobile. Null gives an empty list.
     */
    public static List<PhoneContactViewModel> phoneFiltration(List<PhoneContactViewModel> list) {
        List<PhoneContactViewModel> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<String> seen = new HashSet<>();
        for (PhoneContactViewModel model : list) {
            if (model == null || model.phones == null) {
                continue;
            }
            List<String> mobiles = new ArrayList<>();
            for (String phone : model.phones) {
                String mobile = normalize(phone);
                if (RegexUtil.checkMobile(mobile) && seen.add(mobile)) {
                    mobiles.add(mobile);
                }
            }
            if (!mobiles.isEmpty()) {
                model.phones = mobiles;
                if (TextUtils.isEmpty(model.name)) {
                    model.name = mobiles.get(0);
                }
                result.add(model);
            }
        }
        return result;
    }

    /**
     * "+86 138-1234-5678" gives "13812345678".
     */
    private static String normalize(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("\\D", "");
        if (digits.length() == 15 && digits.startsWith("0086")) {
            return digits.substring(4);
        }
        if (digits.length() == 13 && digits.startsWith("86")) {
            return digits.substring(2);
        }
        return digits;
    }
}
