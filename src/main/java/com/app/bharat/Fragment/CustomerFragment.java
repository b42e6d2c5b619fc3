/*
 * Collects a customer's name and phone number, typed or taken from a contact picked in the device
 * contacts app, and posts them as a new customer for the logged-in user. The submit button checks
 * connectivity and non-blank fields, then enqueues an asynchronous request whose callbacks only
 * show toasts. The phone icon opens the contact picker, and onActivityResult copies the chosen
 * contact into the two fields. The context field must already be set by onAttach when the submit
 * click or either callback runs, since they read preferences and show toasts through it.
 */
package com.app.bharat.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.bharat.Model.AddCustomerModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerFragment extends BaseFragment
{
    /**
     * Held only while attached, and only when the host implements the tab listener interface;
     * onDetach clears it again.
     */
    private TabLayout.OnTabSelectedListener mListener;
    static final int PICK_CONTACT_REQUEST=1;
    Button submit;
    EditText phone_ed,name_ed;
    ImageView phone_img;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    private static final int PICK_CONTACT = 100;
    /**
     * Set in onAttach(Activity) and used to read the stored login id, by the toasts in the network
     * callbacks and by the contact result.
     */
    Context context;
    public CustomerFragment()
    {
    }


    public static CustomerFragment newInstance(String param1, String param2)
    {
        CustomerFragment fragment = new CustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Toast.makeText(getContext(),"Customer frag",Toast.LENGTH_LONG).show();
        View view = inflater.inflate(R.layout.fragment_imps, container, false);
        // phone_ed and name_ed are bound to the ids password and username in this layout, so those
        // views supply the text that is sent.
        phone_ed=view.findViewById(R.id.password);
        name_ed=view.findViewById(R.id.username);
        phone_img=view.findViewById(R.id.phone_img);
        submit=view.findViewById(R.id.addCustomer);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!StringUtils.isConnectingToInternet(getActivity())) {
                    StringUtils.toast(getActivity(), "NO INTERNET");
                } else {
                    // Both fields must be non-blank after trimming; otherwise the click does
                    // nothing and shows no message.
                    if (!phone_ed.getText().toString().trim().equals("") && !name_ed.getText().toString().trim().equals(""))
                    {
                        // The model takes the stored login id (empty if none), the trimmed name
                        // and phone, three empty strings and "0".
                        RetrofitApiClient.getClient().addCustomer(new AddCustomerModel(context.getSharedPreferences("bharat", Context.MODE_PRIVATE).getString("LoginId", ""),name_ed.getText().toString().trim(),phone_ed.getText().toString().trim(),"","","","0")).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response)
                            {
                                // Only 200 and 202 count as success; other status codes still
                                // reach onResponse but show nothing.
                                if (response.code() == 202||response.code()==200)
                                {
                                    Toast.makeText(context,"switch", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call,Throwable t)
                            {
                                // Reached when no response arrives, such as on a network error,
                                // and not for error status codes.
                                Toast.makeText(context,"Cant switch", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
        phone_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result
                // intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);
            }
        });
        return view;
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (PICK_CONTACT) :
                // A cancelled pick returns another result code and leaves both fields untouched.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    String number = "";
                    Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
                    // The picked URI names a single contact, so the first row holds its phone
                    // flag, display name and id.
                    c.moveToFirst();
                    String hasNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    // HAS_PHONE_NUMBER is read as a string, so a contact with at least one number
                    // gives "1".
                    if (hasNumber.equals("1")) {
                        Cursor numbers = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        // Every number of the contact is read, but each pass overwrites the last,
                        // so the field gets the final row's number. Dashes, parentheses and spaces
                        // are removed: "(987) 654-3210" becomes "9876543210".
                        while (numbers.moveToNext()) {
                            number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            number = number.replaceAll("[-() ]", "");
                        }
                        numbers.close();
                        phone_ed.setText(number);
                        name_ed.setText(name);
                    } else Toast.makeText(context, "This contact has no phone number", Toast.LENGTH_LONG).show();
                    // The outer cursor is closed after either branch, including the no-number
                    // toast.
                    c.close();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof TabLayout.OnTabSelectedListener)
        {
            mListener = (TabLayout.OnTabSelectedListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }
}
