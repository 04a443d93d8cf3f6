/*
 * Checks the frequent-contact screens and the contact API for person01. The first test adds,
 * edits, defaults and deletes a contact through the screens. The second picks a contact for an
 * order. The third sends requests straight to the server to check its rules. The contacts and
 * contact helpers read the first page back from the server, so each step on screen is checked
 * against stored data. The edit screen's result is handed back with Person.returnResult, so the
 * contact list is kept in a variable while the editor is in front.
 */
package com.braritia.seller.person;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.person.ContactActivity;
import com.braritia.seller.activity.person.EditContactActivity;
import com.braritia.seller.api.person.ContactApi;
import com.braritia.seller.api.person.ContactCreateApi;
import com.braritia.seller.api.person.ContactDefApi;
import com.braritia.seller.api.person.ContactDelApi;
import com.braritia.seller.api.person.ContactEditApi;
import com.braritia.seller.apientity.person.ContactCreateReqEntity;
import com.braritia.seller.apientity.person.ContactDefReqEntity;
import com.braritia.seller.apientity.person.ContactDelReqEntity;
import com.braritia.seller.apientity.person.ContactEditReqEntity;
import com.braritia.seller.apientity.person.ContactReqEntity;
import com.braritia.seller.apientity.person.ContactResEntity;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Frequent contacts: list, add, edit, default, delete, and picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    /**
     * A new Host for each test method.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Every test here runs as person01.
        Backend.signedIn("person01");
    }

    /**
     * Reads the first page of this account's contacts, up to 20 of them.
     */
    private static List<ContactResEntity.Contact> contacts() throws Exception {
        ContactReqEntity req = new ContactReqEntity();
        req.pageNO = 1;
        req.pageSize = 20;
        req.customer = "1202";
        return Backend.send(ContactApi::new, req).responseBody.contactsList;
    }

    /**
     * Looks for an exact name match on that first page only. It returns null when there is none,
     * and that is how the deletes are checked.
     */
    private static ContactResEntity.Contact contact(String name) throws Exception {
        for (ContactResEntity.Contact c : contacts()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private ListView list() {
        return ((LoadmoreAndRefreshListView) host.find(R.id.lv_refresh)).getListView();
    }

    @Test
    public void addEditMakeDefaultAndDeleteAContact() throws Exception {
        // The list starts with an existing contact on it.
        Activity contacts = Person.openCommonInfo(host, R.id.tv_contact, ContactActivity.class);
        assertTrue(Person.waitForText(host, "孙悦"));

        host.click(R.id.tr_contact_create);
        assertTrue(host.waitFor(EditContactActivity.class, 5000));
        host.click(R.id.tv_save); // every field is required
        // Saving with every field empty shows the name error and the email error together.
        assertTrue(host.screen().contains(host.front.getString(R.string.name_empty_err)));
        assertTrue(host.screen().contains(host.front.getString(R.string.email_empty_err)));
        host.type(R.id.et_name, "钱多多");
        host.type(R.id.et_enname, "QIAN DUODUO");
        host.type(R.id.et_idcard, "33010219920708456X");
        host.type(R.id.et_phone, "13900000009");
        host.type(R.id.et_email, "qdd@example.com");
        host.click(R.id.tv_save);
        assertEquals("添加成功", Backend.toast(host, "添加成功"));
        // host.front here is the edit screen, and handing its result back reloads the list with
        // the new contact.
        Person.returnResult(host, host.front, contacts);
        assertTrue(Person.waitForText(host, "钱多多"));

        // Clicks the edit area in the row that shows the new name.
        Person.tapInRow(host, list().getAdapter(), list(), "钱多多", R.id.rl_item_edit);
        assertTrue(host.waitFor(EditContactActivity.class, 5000));
        host.type(R.id.et_phone, "13900000010");
        host.click(R.id.tv_save);
        assertEquals("修改成功", Backend.toast(host, "修改成功"));
        Person.returnResult(host, host.front, contacts);
        assertTrue(Person.waitForText(host, "13900000010"));

        Person.tapInRow(host, list().getAdapter(), list(), "钱多多", R.id.rl_item_default);
        assertEquals("已设为默认", Backend.toast(host, "已设为默认"));
        // After the new contact becomes the default, 孙悦 is no longer marked as the default.
        assertTrue(contact("钱多多").isDefault);
        assertFalse(contact("孙悦").isDefault);

        Person.tapInRow(host, list().getAdapter(), list(), "钱多多", R.id.rl_item_delete);
        assertEquals("删除成功", Backend.toast(host, "删除成功"));
        // Deleting removes the contact both from the server's list and from the screen.
        assertNull(contact("钱多多"));
        assertFalse(host.screen().contains("钱多多"));
    }

    @Test
    public void orderPicksAContact() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
        // With SelectContact set, tapping a row ends the screen and returns that contact.
        intent.putExtra("SelectContact", true);
        Activity contacts = host.start(intent);
        assertTrue(Person.waitForText(host, "孙悦"));
        // The loop walks the adapter's items to find the row, so it counts on that name being in
        // the list.
        int row = 0;
        while (!((ContactResEntity.Contact) list().getAdapter().getItem(row)).name.equals("孙悦")) {
            row++;
        }
        list().performItemClick(null, row, row);

        // The tap finishes the screen with RESULT_OK and puts the contact in the result extra.
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        ContactResEntity.Contact picked = shadowOf(contacts).getResultIntent().getParcelableExtra(ContactActivity.EXTRA_SELECT_CONTACT);
        assertEquals("13900000004", picked.phoneNumber);
    }

    @Test
    public void contactRulesOfTheServer() throws Exception {
        ContactCreateReqEntity create = new ContactCreateReqEntity();
        create.name = "李四";
        create.nameEn = "LI SI";
        create.idNumber = "320102198805127893";
        create.phoneNumber = "13900000011";
        create.createBy = "1202";
        // Without an email the server refuses the contact with its message.
        assertEquals("邮箱不能为空", Backend.send(ContactCreateApi::new, create).message);
        create.email = "lisi@example.com";
        assertEquals("10000", Backend.send(ContactCreateApi::new, create).code);
        ContactResEntity.Contact mine = contact("李四");

        // another user's contact (demo's 3001) can't be made default or deleted, not even with one's own
        ContactDefReqEntity def = new ContactDefReqEntity();
        // 3001 is demo's contact, so making it the default gets 10003.
        def.contactId = 3001;
        assertEquals("10003", Backend.send(ContactDefApi::new, def).code);
        ContactDelReqEntity del = new ContactDelReqEntity();
        // Deleting one's own contact together with 3001 fails as a whole, and the own contact is
        // kept.
        del.contactIds = mine.id + ",3001";
        assertEquals("10003", Backend.send(ContactDelApi::new, del).code);
        assertTrue(contact("李四") != null);

        // the default goes with an edit's "default" and comes off with it
        ContactEditReqEntity edit = new ContactEditReqEntity();
        // The edit sends every field of the stored contact back again, changing only isDefault.
        edit.id = mine.id;
        edit.name = mine.name;
        edit.nameEn = mine.nameEn;
        edit.idNumber = mine.idNumber;
        edit.phoneNumber = mine.phoneNumber;
        edit.email = mine.email;
        edit.isDefault = true;
        assertEquals("10000", Backend.send(ContactEditApi::new, edit).code);
        // With isDefault true, the contact comes first in the list and is marked as the default.
        assertTrue(contacts().get(0).isDefault && contacts().get(0).name.equals("李四"));
        // Sending the same edit with isDefault false leaves no contact on the list marked as the
        // default.
        edit.isDefault = false;
        Backend.send(ContactEditApi::new, edit);
        for (ContactResEntity.Contact c : contacts()) {
            assertFalse(c.isDefault);
        }

        del.contactIds = String.valueOf(mine.id);
        assertEquals("10000", Backend.send(ContactDelApi::new, del).code);
        assertNull(contact("李四"));
        // 3004 is accepted as the default for this account, unlike 3001.
        def.contactId = 3004;
        assertEquals("10000", Backend.send(ContactDefApi::new, def).code);
    }
}
