/*
 * Routes the tag from an NFC intent to at most one listener callback by probing it in a fixed
 * order: an NfcA UID check, NfcV command families, a Mifare reader with a one-frame probe, DESFire
 * EV1 detection, generic card detection, NTAG type detection with signature checks, and last a
 * MIFARE Ultralight fallback. The first probe that claims the tag usually closes its connection
 * and then calls the matching visit overload, and handling stops there. The singleton holds shared
 * state: a static ReaderHolder whose transceiver and store each path rebinds before use, the last
 * tag seen, and the activity given to enableForeground, which also initialises the PinVault with
 * the decoded reader action.
 */
package com.k.nfc.reader;

import android.app.Activity;
import android.content.Intent;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.util.Log;

import com.tagscan.core.apdu.ApduTagFactory;
import com.k.a.cipher.TagTechnologyFactory;
import com.k.a.cipher.UltraLightCbcCipher;
import com.k.a.cipher.UltraLightCipher;
import com.k.a.cipher.UltralightTag;
import com.k.a.command.Command;
import com.k.a.command.CommandFactory;
import com.k.a.command.SliCommand;
import com.k.a.command.SliLCommand;
import com.k.a.command.SliSCommand;
import com.k.a.command.Slix2Command;
import com.k.a.command.SlixCommand;
import com.k.a.command.SlixLCommand;
import com.k.a.command.SlixSCommand;
import com.lantafen.desfire.CardType;
import com.k.a.error.CardException2;
import com.k.a.error.ResponseException;
import com.k.a.error.SessionException;
import com.tagscan.core.mifare.MifareReader;
import com.k.a.nfc.CardInfo;
import com.k.a.nfc.NfcAReader;
import com.k.a.nfc.NfcVReader;
import com.k.a.nfc.PinVault;
import com.k.a.nfc.ReaderHolder;
import com.k.a.nfc.ReaderSession;
import com.k.a.nfc.TransceiverAdapter;
import com.k.a.ntag.Ntag203;
import com.k.a.ntag.Ntag210;
import com.k.a.ntag.Ntag21x;
import com.k.a.ntag.NtagFTag;
import com.k.a.ntag.NtagI2cTag;
import com.k.a.ntag.NtagOperations;
import com.k.a.ntag.TagFactory;
import com.ralvelor.nfclib.util.ByteUtils;
import com.tagscan.core.util.Logger2;
import com.tagscan.nfc.card.CardDetector;
import com.tagscan.nfc.card.DesfireTag;
import com.tagscan.nfc.card.NfcCard;
import com.tagscan.nfc.card.TagDetector;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class TagDispatcher {
  private static final byte[] STRING_TABLE = {};
  /**
   * Lazily created by getInstance; the constructor is private, so this is the only instance.
   */
  private static TagDispatcher instance = null;
  private static PinVault helper = PinVault.getInstance();
  /**
   * Created in getInstance alongside the singleton, so it is non-null whenever handleIntent can
   * run.
   */
  private static ReaderHolder handlers = null;
  /**
   * Computed once at class load through decode and passed to PinVault.initialize by
   * enableForeground.
   */
  private static String readerAction = decode(STRING_TABLE[318] - 1, STRING_TABLE[171], 298);
  /**
   * Overwritten by each intent that carries the tag extra.
   */
  private android.nfc.Tag tag = null;
  private Activity activity = null;


  private TagDispatcher() {

  }

  /**
   * The first call creates the instance and the shared holder; later calls return the same object
   * and leave handlers untouched.
   */
  public static TagDispatcher getInstance() {
    if (instance == null) {
      instance = new TagDispatcher();
      handlers = new ReaderHolder();
      return instance;

    } else {
      return instance;
    }
  }

  /**
   * Does nothing unless the action equals one of three decoded strings and the intent carries the
   * decoded tag extra; each return below ends handling for this intent.
   */
  public final void handleIntent(Intent intent, Visitor listener) {
    String action = intent.getAction();
    TagFactory tagFactory = TagFactory.getInstance();
    CommandFactory commandFactory = CommandFactory.getInstance();
    if (decode(STRING_TABLE[73], STRING_TABLE[323], 485).equals(action)
        || decode(STRING_TABLE[73], STRING_TABLE[73] | 0x27, 182).equals(action)
        || decode(STRING_TABLE[73], STRING_TABLE[73] | 0x27, 360).equals(action)) {
      if (intent.hasExtra(decode(STRING_TABLE[73], STRING_TABLE[73] | 0x34, 588))) {
        tag = intent.getParcelableExtra(decode(STRING_TABLE[73], STRING_TABLE[73] | 0x34, 588));
        NfcA nfcA = NfcA.get(tag);
        if (nfcA != null) {

          // True means the UID check claimed the tag, so no other probe runs and no callback is
          // made.
          if (verifyTag(nfcA)) {
            return;
          }
        } else {
          // Tags without NfcA are tried only as NfcV; a tag with neither is ignored.
          NfcV nfcVTag = NfcV.get(tag);
          if (nfcVTag == null) {
            return;
          }
          NfcVReader reader = new NfcVReader(nfcVTag);
          handlers.setTransceiver(new TransceiverAdapter(reader));
          handlers.setStore(new Logger2());
          CardInfo cardInfo = new CardInfo();
          cardInfo.tagId = tag.getId();
          // The factory chooses a command type through the shared core; null means no NfcV family
          // fits.
          Command command = commandFactory.createCommand(handlers.getCore(), cardInfo);
          if (command != null) {
            try {
              // Closing here means the listener receives a command whose connection has already
              // been closed.
              command.getResult().close();
            } catch (CardException2 e) {
              e.printStackTrace();
            }

            // The first matching check wins, so if a command is an instance of more than one of
            // these types, this order decides which visit overload runs.
            if (SliSCommand.class.isInstance(command)) {
              SliSCommand sliSCommand = (SliSCommand) command;
              listener.visit(sliSCommand);
            } else if (SlixSCommand.class.isInstance(command)) {
              SlixSCommand slixSCommand = (SlixSCommand) command;
              listener.visit(slixSCommand);
            } else if (SlixLCommand.class.isInstance(command)) {
              SlixLCommand slixLCommand = (SlixLCommand) command;
              listener.visit(slixLCommand);
            } else if (SlixCommand.class.isInstance(command)) {
              SlixCommand slixCommand = (SlixCommand) command;
              listener.visit(slixCommand);
            } else if (SliLCommand.class.isInstance(command)) {
              SliLCommand sliLCommand = (SliLCommand) command;
              listener.visit(sliLCommand);
            } else if (SliCommand.class.isInstance(command)) {
              SliCommand sliCommand = (SliCommand) command;
              listener.visit(sliCommand);
            } else if (Slix2Command.class.isInstance(command)) {
              Slix2Command slix2Command = (Slix2Command) command;
              try {
                // Slix2 alone is connected and must pass verify before it is closed and visited; a
                // false verify or any caught exception ends handling with no callback.
                slix2Command.getResult().connect();
                if (slix2Command.verify()) {
                  slix2Command.getResult().close();
                  listener.visit(slix2Command);
                }
              } catch (CardException2 e) {
                e.printStackTrace();
              } catch (SessionException e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }

            return;
          }
          // An NfcV tag that no command fits has no NfcA side for the checks below.
          return;
        }
        // Sends an empty frame and routes on the first reply byte; any exception, including an
        // empty reply, is caught, the connection closed and the Mifare reader visited anyway.
        if (MifareReader.open(tag) != null) {
          try {
            nfcA.connect();
            byte[] response = nfcA.transceive(new byte[]{});
            Logger2.logSilently(decode(STRING_TABLE[32], STRING_TABLE[168], 403),
                ByteUtils.toHexString(new byte[]{response[0]}));
            // A first byte of 0x90 rebinds the shared holder to an NfcAReader and visits the APDU
            // tag; any other byte visits a freshly opened Mifare reader.
            if (response[0] == (byte) 0x90) {

              Logger2.logSilently(decode(STRING_TABLE[32], STRING_TABLE[168], 403),
                  ByteUtils.toHexString(response));

              nfcA.close();
              NfcAReader nfcReader = new NfcAReader(nfcA);
              handlers.setTransceiver(new TransceiverAdapter(nfcReader));
              handlers.setStore(new Logger2());

              listener.visit(ApduTagFactory.fromTag(tag));


            } else {
              nfcA.close();
              listener.visit(MifareReader.open(tag));

            }

          } catch (Exception e) {
            try {
              nfcA.close();
            } catch (IOException closeException) {
              closeException.printStackTrace();
            }
            // A failed close is only printed; the listener is still called.
            listener.visit(MifareReader.open(tag));
          }
          return;
        }
        DesfireTag desfireTag = CardDetector.detect(tag);

        if (desfireTag != null) {
          // Only DESFIRE_EV1 is visited; other DESFire types end handling without a callback.
          if (desfireTag.getType() == CardType.DESFIRE_EV1) {
            try {
              desfireTag.getHandle().close();
            } catch (CardException2 e) {
              e.printStackTrace();
            }
            listener.visit(desfireTag);

          }
          return;
        }

        NfcCard nfcCard = TagDetector.detect(tag);
        if (nfcCard != null) {
          try {
            // An unsupported card is logged as an error and gets no callback; a CardException2
            // from closing also ends handling silently.
            if (nfcCard.isSupported()) {
              nfcCard.getHandle().close();
              listener.visit(nfcCard);
              return;

            } else {
              Logger2.logError(decode(STRING_TABLE[473], STRING_TABLE[1], STRING_TABLE[42]),
                  decode(STRING_TABLE[85], STRING_TABLE[73], STRING_TABLE[97]));
              // Card not supported by application.
              return;
            }
          } catch (CardException2 e) {
            e.printStackTrace();
          }
          return;
        }

        // From here on this local holder shadows the static field, so NTAG detection and the
        // Ultralight fallback use a fresh holder.
        ReaderHolder handlers = new ReaderHolder();

        NfcA nfcACard = NfcA.get(tag);
        try {
          // Closing before connecting resets a connection left open by earlier probes; a failure
          // is printed and the same object is used regardless.
          nfcACard.close();
          nfcACard.connect();
        } catch (IOException e) {
          e.printStackTrace();
        }
        NfcAReader reader = new NfcAReader(nfcACard);
        TransceiverAdapter transceiver = new TransceiverAdapter(reader);
        // The holder gets its own adapter, while transceiver is a second adapter over the same
        // reader, used for the raw NTAG203 frames below.
        handlers.setTransceiver(new TransceiverAdapter(reader));
        handlers.setStore(new Logger2());
        CardInfo cardInfo = new CardInfo();
        // A null type skips the switch and goes straight to the Ultralight fallback.
        NtagOperations.NtagType type = TagFactory.detectType(handlers.getCore(), cardInfo);
        if (type != null) {
          NtagOperations ntag = tagFactory.createTag(handlers.getCore(), cardInfo, type);

          // Every case returns, except the NTAG203 paths that reach break, which fall through to
          // the Ultralight fallback.
          switch (type) {
            case NTAG213F:
            case NTAG216F: {
              NtagFTag ntagK = (NtagFTag) ntag;
              try {
                // A failed signature check logs an error and visits nothing; an exception thrown
                // by the check also ends handling with no callback.
                if (!ntagK.verifySignature()) {
                  Logger2.logError(decode(STRING_TABLE[473], STRING_TABLE[1], STRING_TABLE[42]),
                      decode(STRING_TABLE[85], STRING_TABLE[73], STRING_TABLE[97]));
                  return;
                } else {
                  ntagK.getConnection().close();
                  listener.visit(ntagK);
                  return;
                }
              } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
              } catch (SessionException e) {
                e.printStackTrace();
              } catch (CardException2 e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            return;

            case NTAG213:
            case NTAG215:
            case NTAG216: {
              // Same signature-gated flow as the F variants, cast to Ntag21x.
              Ntag21x ntag21x = (Ntag21x) ntag;
              try {
                if (!ntag21x.verifySignature()) {
                  Logger2.logError(decode(STRING_TABLE[473], STRING_TABLE[1], STRING_TABLE[42]),
                      decode(STRING_TABLE[85], STRING_TABLE[73], STRING_TABLE[97]));
                  return;
                } else {
                  ntag21x.getConnection().close();
                  listener.visit(ntag21x);
                  return;
                }
              } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
              } catch (SessionException e) {
                e.printStackTrace();
              } catch (CardException2 e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            return;

            case NTAG210: {
              Ntag210 ntag210 = (Ntag210) ntag;
              try {
                if (!ntag210.verifySignature()) {
                  Logger2.logError(decode(STRING_TABLE[473], STRING_TABLE[1], STRING_TABLE[42]),
                      decode(STRING_TABLE[85], STRING_TABLE[73], STRING_TABLE[97]));
                  return;
                } else {
                  ntag210.getConnection().close();
                  listener.visit(ntag210);
                  return;
                }
              } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
              } catch (SessionException e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              } catch (CardException2 e) {
                e.printStackTrace();
              }
            }
            return;

            case NTAG203:
            case NTAG203F: {
              // Holds the reply to whichever probe frame last succeeded; null or fewer than two
              // bytes counts as no answer.
              byte[] pagesList = null;

              try {
                reader.close();
                reader.connect();
                try {
                  // The first probe is the 0x1A, 0x00 frame; if it throws, the connection is reset
                  // and the 0x30, 0x20 frame decides between visiting the Ntag203 and breaking.
                  pagesList = transceiver.transceive(ReaderSession.getFactory().buildCommand((byte) 0x1A,
                      (byte) 0x00));
                } catch (IOException e) {
                  reader.close();
                  reader.connect();

                  try {
                    pagesList = transceiver.transceive(ReaderSession.getFactory().buildCommand((byte) 0x30,
                        (byte) 0x20));
                  } catch (IOException ignored) {
                    reader.close();
                    reader.connect();
                    break;
                  }
                  if (pagesList != null && pagesList.length >= 2) {
                    reader.close();
                    listener.visit((Ntag203) ntag);
                    return;
                  }
                  reader.close();
                  reader.connect();
                  break;
                }
                Log.e(decode(STRING_TABLE[473], STRING_TABLE[1], STRING_TABLE[42]),
                    decode(STRING_TABLE[30], -STRING_TABLE[193], -STRING_TABLE[193] + 2));
                // Example: a 9-byte reply starting with 0xAF visits a CBC cipher set built on the
                // holder's core, while a 4-byte reply breaks to the fallback without trying the
                // second frame.
                if (null != pagesList && pagesList.length >= 2) {

                  if (pagesList.length == 9 && pagesList[0] == (byte) 0xAF) {
                    UltraLightCbcCipher ultraLightCbcCipher = TagTechnologyFactory.getInstance().newCommandSet(handlers.getCore());
                    reader.close();
                    listener.visit(ultraLightCbcCipher);
                    return;
                  }
                  break;

                }
                // Reached only when the first frame returned null or fewer than two bytes, so the
                // second frame is tried here just as in the catch branch.
                reader.close();
                reader.connect();
                try {
                  pagesList = transceiver.transceive(ReaderSession.getFactory().buildCommand((byte) 0x30,
                      (byte) 0x20));
                } catch (IOException e) {
                  reader.close();
                  reader.connect();
                  break;
                }
                if (pagesList != null && pagesList.length >= 2) {
                  reader.close();
                  listener.visit((Ntag203) ntag);
                  return;
                }
                // Reconnecting before leaving the switch gives the Ultralight fallback an open
                // connection.
                reader.close();
                reader.connect();

              } catch (CardException2 e) {
                e.printStackTrace();
              }
            }
            break;

            // NTAG212 ends handling with no callback.
            case NTAG212: {
            }
            return;

            case NTAGI2C1K:
            case NTAGI2C2K: {
              try {
                // A failed close is printed, and the I2C tag is still visited.
                ntag.getConnection().close();
              } catch (CardException2 e) {
                e.printStackTrace();
              }
              listener.visit((NtagI2cTag) ntag);
            }
            return;

          }

        }
        TagTechnologyFactory tagTechnologyFactory;
        // Only tags exposing MifareUltralight get a callback here: a tag returned by readTag is
        // closed and visited; if it is null or reading throws, a security set on the same core is
        // visited instead.
        if (MifareUltralight.get(tag) != null) {
          handlers.setTransceiver(new TransceiverAdapter(reader));
          handlers.setStore(new Logger2());
          CardInfo cardInfo1 = new CardInfo();
          try {
            tagTechnologyFactory = TagTechnologyFactory.getInstance();
            UltralightTag ultralightTag = tagTechnologyFactory.readTag(handlers.getCore());

            if (ultralightTag != null) {
              Logger2.logSilently(decode(STRING_TABLE[473], STRING_TABLE[1], STRING_TABLE[42]),
                  decode(STRING_TABLE[30], STRING_TABLE[198], STRING_TABLE[32]));
              ultralightTag.getCardLink().close();
              listener.visit(ultralightTag);
              return;
            }
          } catch (ResponseException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          } catch (CardException2 e) {
            e.printStackTrace();
          }

          UltraLightCipher ultraLightCipher = TagTechnologyFactory.getInstance().newSecuritySet(handlers.getCore());
          try {
            reader.close();
          } catch (CardException2 e) {
            e.printStackTrace();
          }
          listener.visit(ultraLightCipher);
        }
      }
    }
  }

  /**
   * Claims the tag only when the UID starts with 0x34 and the first four bytes of the reply to the
   * 0x30, 0x13 frame equal INVALID_BYTES; every outcome closes the connection, and a failed
   * connect is printed but the check continues.
   */
  private static boolean verifyTag(NfcA nfcA) {

    try {
      nfcA.connect();
    } catch (IOException e) {
      e.printStackTrace();
    }

    byte[] UID = nfcA.getTag().getId();

    Logger2.logSilently(decode(STRING_TABLE[189], 70, 290),
        decode(STRING_TABLE[30], -STRING_TABLE[129], -STRING_TABLE[129] | 0x120) +
        ByteUtils.toHexString(UID));

    byte[] INVALID_BYTES = new byte[]{};

    if (UID[0] == 0x34) {

      try {
        byte[] sector0block0;
        byte[] command = ByteUtils.bytesOf(
            (byte) 0x30, (byte) 0x13);

        sector0block0 = nfcA.transceive(command);

        // copyOfRange pads a reply shorter than four bytes with zeros, so the comparison always
        // sees four bytes.
        sector0block0 = Arrays.copyOfRange(
            sector0block0, 0, 0x04);

        if (Arrays.equals(sector0block0,
            INVALID_BYTES)) {

          Logger2.logInfo(decode(STRING_TABLE[189], 70, 290),
              decode(STRING_TABLE[136], 58, 448));
          nfcA.close();
          return true;

        } else {

          Logger2.logInfo(decode(STRING_TABLE[189], 70, 290),
              decode(STRING_TABLE[136], -STRING_TABLE[193], 152));
          nfcA.close();
          return false;
        }

      } catch (IOException ex) {

        // A transceive failure falls through to return false, so the dispatcher keeps probing.
        ex.printStackTrace();

        try {
          nfcA.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

        Logger2.logInfo(decode(STRING_TABLE[189], 70, 290),
            decode(STRING_TABLE[136], 57, 275));

      }

    } else {

      Logger2.logInfo(decode(STRING_TABLE[189], 70, 290),
          decode(STRING_TABLE[136], 57, 275));
      try {
        nfcA.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * Stores the activity and initialises the PinVault with readerAction; handleIntent itself does
   * not depend on this call.
   */
  public final void enableForeground(Activity context) {
    activity = context;
    helper.initialize(activity, readerAction);
  }

  // Rebuilds a string from consecutive deltas stored in STRING_TABLE.
  private static String decode(int seed, int lengthKey, int position) {
    byte[] table = STRING_TABLE;
    // Length is 73 - lengthKey, so lengthKey 70 gives three bytes: the first is 97 - seed, and
    // each following byte adds the delta at table[position + 5], then table[position + 6], because
    // index is incremented before each read.
    int length = 73 - lengthKey;
    byte[] chars = new byte[length];
    int last = length - 1;
    int index = position + 4;
    int value = 97 - seed;
    int i = 0;
    while (true) {
      chars[i] = (byte) value;
      int next = i + 1;
      if (i == last) {
        // This constructor sets each char's high byte to 0 and its low byte to the stored byte;
        // intern returns the pooled instance.
        return new String(chars, 0).intern();
      }
      index++;
      value = table[index] + value;
      i = next;
    }
  }

}
