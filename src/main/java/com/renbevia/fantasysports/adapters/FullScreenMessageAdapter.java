/*
 * Supplies one full-screen page per message to a ViewPager, showing its subject and formatted
 * time, then its body wrapped in a small HTML document that sets a light text colour. showMessage
 * tries to read that document as XML and, if plain text sits directly at the start of the body,
 * shows it in a scrolling TextView; otherwise it falls back to the WebView. The WebView,
 * ScrollView and TextView fields point at the views of the page most recently inflated, so
 * showMessage and its fallback must run right after instantiateItem looks those views up.
 */
package com.renbevia.fantasysports.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.loginregistration.entity.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FullScreenMessageAdapter extends PagerAdapter {
    private Activity activity;
    private List<Message> messagesList;
    private TextView mMessageTxt;
    private WebView msgDisplayBody;
    private ScrollView mScrollView;

    @Override
    public int getCount() {
        return messagesList.size();
    }

    public FullScreenMessageAdapter(Activity activity, List<Message> inboxMessageGroupItems, boolean isFromInbox) {
        this.activity = activity;
        this.messagesList = inboxMessageGroupItems;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.fullscreen_message_view, container,
                false);
        TextView msgSubject = (TextView) viewLayout.findViewById(R.id.msg_subject);
        // These fields are overwritten on every call, so showMessage below always works on the
        // page being built now.
        msgDisplayBody = (WebView) viewLayout.findViewById(R.id.msg_body);
        mScrollView = (ScrollView) viewLayout.findViewById(R.id.scrollView);
        TextView msgDate = (TextView) viewLayout.findViewById(R.id.msg_date);
        mMessageTxt = viewLayout.findViewById(R.id.msg_txt);
        // Lets long plain-text bodies scroll inside the TextView itself.
        mMessageTxt.setMovementMethod(new ScrollingMovementMethod());
        msgSubject.setText(messagesList.get(position).getSubject());
        msgDate.setText(messagesList.get(position).getFormattedTime());
        // Wrapping gives the parser a single html root whose last child is body, which is where
        // showMessage looks for text.
        showMessage("<html><head>" +
                "<style type=\"text/css\">body{color: #c2c5cd;}" +
                "</style></head>" +
                "<body>" + messagesList.get(position).getBody() + "</body></html>");
        container.addView(viewLayout);
        return viewLayout;
    }

    private void showMessage(String messageText) {
        String text_cdata_form = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // entity references in message bodies are kept as nodes, never resolved
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(messageText.getBytes()));
            // Trace for a body of "Hello": the document's last child is html, its last child is
            // body, and body's first child is the text node "Hello", so the TextView gets "Hello".
            // For a body of "<p>Hi</p>" the first child is an element whose node value is null, so
            // the WebView is used. A body that is not well-formed XML, such as a lone "<br>",
            // makes parse throw SAXException.
            Node parent = doc.getLastChild();
            NodeList rootChildren = parent.getChildNodes();
            Node node = rootChildren.item(rootChildren.getLength() - 1);
            Node node3 = node.getFirstChild();
            text_cdata_form = node3.getNodeValue();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            showInWebViewIfCannotParseText(messageText);
        } catch (SAXException e) {
            e.printStackTrace();
            showInWebViewIfCannotParseText(messageText);
        } catch (IOException e) {
            e.printStackTrace();
            showInWebViewIfCannotParseText(messageText);
        } catch (Exception e) {
            e.printStackTrace();
            showInWebViewIfCannotParseText(messageText);
        }
        // TextUtils.isEmpty covers both a null node value and an empty string, so either one sends
        // the page to the WebView.
        if (TextUtils.isEmpty(text_cdata_form)) {
            showInWebViewIfCannotParseText(messageText);
        } else {
            mMessageTxt.setText(text_cdata_form);
        }

    }

    private void showInWebViewIfCannotParseText(String messageText) {
        // A fully transparent background lets the page's own background show behind the light body
        // text.
        msgDisplayBody.setBackgroundColor(0x00000000);
        msgDisplayBody.getSettings().setJavaScriptEnabled(true);
        mScrollView.setVisibility(View.VISIBLE);
        mMessageTxt.setVisibility(View.GONE);
        // The wrapped HTML is loaded, so the body colour style applies here too.
        msgDisplayBody.loadData(messageText, "text/html; charset=utf-8", "utf-8");

    }

    private int getScale() {
        Double val = Double.valueOf(5000);
        val = val / 2;
        val = val * 100;
        return val.intValue();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the root of fullscreen_message_view is a RelativeLayout; any other root type
        // would make this cast throw ClassCastException.
        container.removeView((RelativeLayout) object);
    }


}
