// Stand-in for the NFC hardware between the app and a TransitCard: a Robolectric shadow of IsoDep
// (registered in robolectric.properties) that sends each APDU to the tapped TransitCard.
package stubcard;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowTransitCardIsoDep extends ShadowBasicTagTechnology {
    private TransitCard card;
    private boolean connected;

    @Implementation
    protected void __constructor__(Tag tag) {
        card = TransitCard.forTag(tag);
    }

    @Implementation
    @Override
    protected void connect() throws IOException {
        if (card == null || !card.isPresent()) throw new TagLostException("Tag was lost.");
        connected = true;
    }

    @Implementation
    @Override
    protected void close() {
        connected = false;
    }

    @Implementation
    @Override
    protected boolean isConnected() {
        return connected && card != null && card.isPresent();
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        // Transceive before connect throws IOException here, unlike Android, which throws
        // IllegalStateException.
        if (!connected || card == null) throw new IOException("Not connected");
        return card.transceive(data);
    }
}
