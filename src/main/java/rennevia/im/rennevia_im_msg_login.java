/*
 * Defines four immutable protocol-buffer lite message types: login_pw_request, login_pw_rsp,
 * cookie_login_req and cookie_login_rsp. Each has a mutable Builder and a read-only OrBuilder
 * interface that both implement. Incoming bytes go through a static PARSER whose private stream
 * constructor reads tags one by one, records each known field's value and a presence bit in
 * bitField0_, and keeps every unrecognised field as raw bytes. Outgoing data goes the other way:
 * Builder setters raise the same bits, buildPartial copies values and bits into a new message, and
 * writeTo emits only the flagged fields in field-number order, followed by the kept unknown bytes.
 * String fields are held as either a String or a ByteString and are converted lazily when read.
 */
package rennevia.im;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder only: the private constructor blocks instantiation, and the four messages and their
 * interfaces are nested static types reached through this outer class.
 */
public final class rennevia_im_msg_login {
    private rennevia_im_msg_login() {
    }

    /**
     * None of the nested messages declares an extension, so there is nothing to add to the
     * registry. Callers can still pass a registry to the parseFrom overloads, which forward it
     * unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only accessors shared by login_pw_request and its Builder, so code that only reads can
     * accept either one. Every get method returns its default (0, an empty string or empty bytes)
     * when the matching has method is false. The has method is therefore the only way to tell an
     * explicit default from an absent field.
     */
    public interface login_pw_requestOrBuilder extends MessageLiteOrBuilder {

        boolean hasInt32Uid();

        int getInt32Uid();

        boolean hasStrPhoneNum();

        String getStrPhoneNum();

        /**
         * The String and Bytes getters are two views of one stored field. The Bytes form gives the
         * exact UTF-8 bytes, which differ from the String form only when the stored bytes are not
         * valid UTF-8.
         */
        ByteString getStrPhoneNumBytes();

        boolean hasStrEmail();

        String getStrEmail();

        ByteString getStrEmailBytes();

        boolean hasStrValidateCode();

        String getStrValidateCode();

        ByteString getStrValidateCodeBytes();

        boolean hasBytesValideBuff();

        ByteString getBytesValideBuff();

        boolean hasBytesDeviceToken();

        ByteString getBytesDeviceToken();
    }

    /**
     * Immutable message with six optional fields numbered 1 to 6. Presence is tracked by one bit
     * per field in bitField0_, from 0x01 for field 1 up to 0x20 for field 6, and the field values
     * never change once construction finishes.
     */
    public static final class login_pw_request extends
            GeneratedMessageLite implements
            login_pw_requestOrBuilder {
        /**
         * Reached only from Builder.buildPartial. The unknown bytes the builder gathered through
         * mergeFrom become this message's own, and buildPartial then assigns the field values and
         * bits directly.
         */
        private login_pw_request(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Builds only the default instance, and the flag is ignored. Field values are left for
         * initFields in the static block, and the unknown fields start empty, so the default
         * instance serialises to zero bytes.
         */
        private login_pw_request(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared all-default instance, assigned in the static block at the end of the class.
         * Builder.mergeFrom compares against it by identity to skip no-op merges, and the
         * Builder's clear methods read their default values from it.
         */
        private static final login_pw_request defaultInstance;

        public static login_pw_request getDefaultInstance() {
            return defaultInstance;
        }

        public login_pw_request getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw bytes of every field whose tag this class does not recognise, in arrival order.
         * writeTo appends them after the known fields and getSerializedSize counts them, so
         * unrecognised data survives a parse and re-serialise round trip.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor used only by PARSER. It starts from defaults, then reads tag after
         * tag until the input ends. Each known tag stores its field and raises its presence bit. A
         * field that appears twice keeps the last value read, because every case simply
         * overwrites.
         */
        private login_pw_request(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Unknown fields are copied into this in-memory buffer through a CodedOutputStream.
            // The finally block below turns the buffer into unknownFields whether or not parsing
            // succeeds.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input. Every other tag packs the field
                    // number and the wire type as (number << 3) | type. Field 1 as a varint is
                    // therefore 8, and field 2 as length-delimited bytes is 2 << 3 | 2 = 18.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Listed before the known cases, but Java selects a switch case by value,
                        // not by position, so this branch runs only for tags no case matches.
                        // parseUnknownField copies the field into the unknown-field buffer and
                        // returns false on an end-group tag, which ends this message.
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, a varint int32. The presence bit is raised before the read. If
                        // readInt32 throws, the unfinished message attached to the exception
                        // reports the field as present, holding the 0 set by initFields.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        // Field 2 is kept as raw bytes and not decoded here; getStrPhoneNum
                        // decodes UTF-8 on first call. The bytes are read before the bit is set,
                        // so a failed read leaves the field absent.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            strPhoneNum_ = bs;
                            break;
                        }
                        // Field 3, tag 26 (3 << 3 | 2), follows the same read-then-flag order as
                        // field 2, under bit 0x04.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            strEmail_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            strValidateCode_ = bs;
                            break;
                        }
                        // Fields 5 and 6 are plain bytes with bits 0x10 and 0x20. They stay
                        // ByteString for good, and their bit is set before the read, unlike the
                        // string fields above.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            bytesValideBuff_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            bytesDeviceToken_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Any parse failure carries this partly filled message. This lets
                // Builder.mergeFrom keep whatever was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped, so callers only ever see
                // InvalidProtocolBufferException, again with the partial message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so an unfinished message attached to an
                // exception also has the unknown fields read so far.
                try {
                    // A failed flush is ignored, and the buffer contents are still taken as they
                    // stand in the inner finally.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Inherited hook that runs once parsing stops, whether or not it stopped on an
                // error.
                makeExtensionsImmutable();
            }
        }

        /**
         * Single entry point for every static parseFrom overload and for Builder.mergeFrom; each
         * parse builds a fresh message through the stream constructor. The base-class parse
         * methods add an initialization check on top, which always passes here because no field is
         * required.
         */
        public static Parser<login_pw_request> PARSER =
                new AbstractParser<login_pw_request>() {
                    public login_pw_request parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new login_pw_request(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<login_pw_request> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits for fields 1 to 6 at 0x01, 0x02, 0x04, 0x08, 0x10 and 0x20, in field
         * order. Only the parsing constructor and Builder.buildPartial write it. A new field needs
         * its own bit, used identically in parsing, has, writeTo, getSerializedSize and every
         * Builder method.
         */
        private int bitField0_;

        /**
         * Field numbers are part of the wire format. Changing one means data written with the old
         * number no longer lands in this field and ends up among the unknown fields.
         */
        public static final int INT32_UID_FIELD_NUMBER = 1;
        private int int32Uid_;

        public boolean hasInt32Uid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32Uid() {
            return int32Uid_;
        }

        public static final int STR_PHONE_NUM_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. Parsing stores the raw ByteString, and each
         * getter swaps in the form it produced, so repeated calls to the same getter convert only
         * once.
         */
        private Object strPhoneNum_;

        public boolean hasStrPhoneNum() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes the stored bytes as UTF-8 and caches the String only when the bytes are valid.
         * For invalid input, such as a lone 0xFF byte, the result contains a replacement
         * character, the field keeps the original bytes, and writeTo still emits them unchanged.
         */
        public String getStrPhoneNum() {
            Object ref = strPhoneNum_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caching only valid text keeps the later re-encoding in getStrPhoneNumBytes
                // identical to the bytes that were received, so the memoized size stays correct.
                if (bs.isValidUtf8()) {
                    strPhoneNum_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String to UTF-8 and caches the resulting ByteString in its place.
         * writeTo and getSerializedSize both go through this method, so serialising turns every
         * set string field back into bytes once.
         */
        public ByteString
        getStrPhoneNumBytes() {
            Object ref = strPhoneNum_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strPhoneNum_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_EMAIL_FIELD_NUMBER = 3;
        /**
         * Same lazy String/ByteString caching as strPhoneNum_, under field 3 and bit 0x04. A
         * never-set field reads as the empty string from initFields.
         */
        private Object strEmail_;

        public boolean hasStrEmail() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getStrEmail() {
            Object ref = strEmail_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strEmail_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrEmailBytes() {
            Object ref = strEmail_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strEmail_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_VALIDATE_CODE_FIELD_NUMBER = 4;
        /**
         * Field 4 with bit 0x08. The same String/ByteString swapping applies, so
         * getStrValidateCode and getStrValidateCodeBytes may each replace the stored object on
         * first call.
         */
        private Object strValidateCode_;

        public boolean hasStrValidateCode() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getStrValidateCode() {
            Object ref = strValidateCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strValidateCode_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrValidateCodeBytes() {
            Object ref = strValidateCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strValidateCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int BYTES_VALIDE_BUFF_FIELD_NUMBER = 5;
        /**
         * Field 5 stays a ByteString throughout and defaults to ByteString.EMPTY. An unset field
         * and one set to empty bytes differ only in hasBytesValideBuff and in whether writeTo
         * emits a 2-byte entry (tag 42, length 0).
         */
        private ByteString bytesValideBuff_;

        public boolean hasBytesValideBuff() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getBytesValideBuff() {
            return bytesValideBuff_;
        }

        public static final int BYTES_DEVICE_TOKEN_FIELD_NUMBER = 6;
        /**
         * Field 6, bit 0x20. Like field 5, it is raw bytes with no text conversion in either
         * direction.
         */
        private ByteString bytesDeviceToken_;

        public boolean hasBytesDeviceToken() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public ByteString getBytesDeviceToken() {
            return bytesDeviceToken_;
        }

        /**
         * Puts every field at its protocol default: 0, empty string or empty bytes. The parsing
         * constructor calls it first so fields missing from the input read as defaults, and the
         * static block uses it for the default instance. It leaves bitField0_ untouched.
         */
        private void initFields() {
            int32Uid_ = 0;
            strPhoneNum_ = "";
            strEmail_ = "";
            strValidateCode_ = "";
            bytesValideBuff_ = ByteString.EMPTY;
            bytesDeviceToken_ = ByteString.EMPTY;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means initialized. No field is
         * required, so the answer is always true and 0 is never stored.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits set fields in ascending field number, then the saved unknown bytes raw.
         * getSerializedSize is called first for its side effects: it memoizes the size and turns
         * cached String values into ByteString, so the writes below reuse those bytes. Its return
         * value is not needed here.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getStrPhoneNumBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getStrEmailBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getStrValidateCodeBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, bytesValideBuff_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, bytesDeviceToken_);
            }
            // Unknown bytes already contain their own tags and lengths, so they are copied
            // verbatim with no framing.
            output.writeRawBytes(unknownFields);
        }

        /**
         * Stays -1 until getSerializedSize first runs, and is then kept for good because a built
         * message's values and bits never change. Only a string field's String or ByteString form
         * can swap, and caching only valid UTF-8 keeps its encoded length the same.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the tag, length and payload sizes of each set field, plus the unknown bytes.
         * Example: uid 5 alone costs 2 bytes (tag 8, varint 5). An 11-character ASCII phone number
         * adds 13 (tag 18, length 11, 11 bytes). A negative uid costs 11 bytes, because a negative
         * int32 is written as a 10-byte sign-extended varint.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getStrPhoneNumBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getStrEmailBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getStrValidateCodeBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, bytesValideBuff_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, bytesDeviceToken_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Hands Java serialization to the base class's replacement object, so an
         * ObjectOutputStream does not write these private fields directly.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete buffer as one message and throws InvalidProtocolBufferException on
         * malformed input. Fields absent from the data read as their defaults, with their has
         * methods false.
         */
        public static login_pw_request parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static login_pw_request parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Same as the ByteString overload, for a byte array. The array is read as exactly one
         * message, so trailing data is taken as further fields, not as a second message.
         */
        public static login_pw_request parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static login_pw_request parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message. For a stream carrying several messages in a
         * row, use parseDelimitedFrom, which reads a varint length prefix first.
         */
        public static login_pw_request parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static login_pw_request parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, leaving the stream
         * positioned at the next message. Returns null when the stream is already at its end, so a
         * loop reading back-to-back messages can stop on null.
         */
        public static login_pw_request parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static login_pw_request parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from the coded stream's current position until its end or current limit. A caller
         * framing several messages must set that limit first.
         */
        public static login_pw_request parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static login_pw_request parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a separate Builder with every field at its default and every presence
         * bit clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a Builder holding the prototype's set fields and unknown bytes. Later changes to
         * the Builder leave the prototype untouched, because the message itself is never modified.
         */
        public static Builder newBuilder(
                login_pw_request prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Used to derive a modified copy: the returned Builder starts from this message, and this
         * message stays as it is.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of the message. It keeps its own bitField0_ and field copies with
         * the same bit layout and hands them over in buildPartial. It is not a view of a message,
         * so a message built earlier is unaffected by later setter calls.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        login_pw_request, Builder>
                implements login_pw_requestOrBuilder {
            // Construct using rennevia.im.rennevia_im_msg_login.login_pw_request.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Empty hook: this message has no message-typed fields that would need nested
             * builders.
             */
            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the inherited state, then puts every field back to its default with its bit
             * cleared. A reused Builder therefore builds the same message as a new one.
             */
            public Builder clear() {
                super.clear();
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                strPhoneNum_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                strEmail_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                strValidateCode_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                bytesValideBuff_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                bytesDeviceToken_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Copies through a built snapshot: buildPartial captures fields and bits, and merging
             * into a fresh Builder restores them. Afterwards the clone and this Builder change
             * independently.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public login_pw_request getDefaultInstanceForType() {
                return login_pw_request.getDefaultInstance();
            }

            /**
             * isInitialized is always true for this message, so build never throws here and
             * returns what buildPartial gives.
             */
            public login_pw_request build() {
                login_pw_request result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Copies every value, set or not, but carries over only the bits that are set. Unset
             * fields carry defaults, because every clear path restores the default along with the
             * bit. The values are ints, Strings and ByteStrings, so later Builder changes do not
             * reach the result. Example: after setInt32Uid(7) and setStrEmail("a"), to_bitField0_
             * becomes 0x01 | 0x04 = 0x05.
             */
            public login_pw_request buildPartial() {
                login_pw_request result = new login_pw_request(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32Uid_ = int32Uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.strPhoneNum_ = strPhoneNum_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.strEmail_ = strEmail_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.strValidateCode_ = strValidateCode_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.bytesValideBuff_ = bytesValideBuff_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.bytesDeviceToken_ = bytesDeviceToken_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites the fields that are set in other and leaves the rest alone. Merging {uid
             * 7} into a Builder holding {uid 3, email "a"} gives {uid 7, email "a"}. Unknown bytes
             * are appended rather than replaced. The identity check skips the default instance,
             * which has no bits and no unknown bytes.
             */
            public Builder mergeFrom(login_pw_request other) {
                if (other == login_pw_request.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    setInt32Uid(other.getInt32Uid());
                }
                // String fields copy the stored object itself instead of going through a getter.
                // Bytes that are not valid UTF-8 therefore move across without being decoded and
                // re-encoded.
                if (other.hasStrPhoneNum()) {
                    bitField0_ |= 0x00000002;
                    strPhoneNum_ = other.strPhoneNum_;
                }
                if (other.hasStrEmail()) {
                    bitField0_ |= 0x00000004;
                    strEmail_ = other.strEmail_;
                }
                if (other.hasStrValidateCode()) {
                    bitField0_ |= 0x00000008;
                    strValidateCode_ = other.strValidateCode_;
                }
                if (other.hasBytesValideBuff()) {
                    setBytesValideBuff(other.getBytesValideBuff());
                }
                if (other.hasBytesDeviceToken()) {
                    setBytesDeviceToken(other.getBytesDeviceToken());
                }
                // Appends other's unknown bytes after this Builder's own. Merging the same message
                // twice repeats them in the output.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream, then merges it in. If parsing fails, the
             * partly read message from the exception is merged in the finally block before the
             * exception propagates, so fields read before the error stay in this Builder.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                login_pw_request parsedMessage = null;
                try {
                    // parsePartialFrom skips the initialization check, and
                    // mergeFrom(login_pw_request) applies the has-bit merge rules to the parsed
                    // result.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (login_pw_request) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The Builder's own presence bits, with the same layout as the message: 0x01 for uid
             * through 0x20 for the device token field.
             */
            private int bitField0_;

            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            /**
             * Accepts any int, including 0 and negatives. Setting 0 still raises the bit, so the
             * field is written and hasInt32Uid returns true.
             */
            public Builder setInt32Uid(int value) {
                bitField0_ |= 0x00000001;
                int32Uid_ = value;

                return this;
            }

            /**
             * Clears the bit and restores 0, which is what buildPartial relies on when it copies
             * unset values.
             */
            public Builder clearInt32Uid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;

                return this;
            }

            /**
             * Starts as the empty-string default. It may hold a ByteString after
             * setStrPhoneNumBytes, mergeFrom or getStrPhoneNumBytes.
             */
            private Object strPhoneNum_ = "";

            public boolean hasStrPhoneNum() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public String getStrPhoneNum() {
                Object ref = strPhoneNum_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strPhoneNum_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrPhoneNumBytes() {
                Object ref = strPhoneNum_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strPhoneNum_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null with NullPointerException before touching any state, so a failed call
             * leaves the bit and the value as they were.
             */
            public Builder setStrPhoneNum(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strPhoneNum_ = value;

                return this;
            }

            /**
             * Takes the default from the default instance's getter, which returns the empty string
             * set by initFields.
             */
            public Builder clearStrPhoneNum() {
                bitField0_ = (bitField0_ & ~0x00000002);
                strPhoneNum_ = getDefaultInstance().getStrPhoneNum();

                return this;
            }

            /**
             * Stores the bytes without checking UTF-8. getStrPhoneNum decodes them on demand, and
             * writeTo emits them exactly as given.
             */
            public Builder setStrPhoneNumBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strPhoneNum_ = value;

                return this;
            }

            /**
             * Field 3 in the Builder, bit 0x04. Like the phone number field, it holds whichever of
             * String or ByteString was set or last produced.
             */
            private Object strEmail_ = "";

            public boolean hasStrEmail() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getStrEmail() {
                Object ref = strEmail_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strEmail_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrEmailBytes() {
                Object ref = strEmail_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strEmail_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * The null check comes before the bit is raised, so a rejected call cannot leave the
             * field marked present with a stale value.
             */
            public Builder setStrEmail(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strEmail_ = value;

                return this;
            }

            public Builder clearStrEmail() {
                bitField0_ = (bitField0_ & ~0x00000004);
                strEmail_ = getDefaultInstance().getStrEmail();

                return this;
            }

            /**
             * Raw-bytes setter for field 3. No UTF-8 validation is done; invalid bytes survive
             * until written.
             */
            public Builder setStrEmailBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strEmail_ = value;

                return this;
            }

            /**
             * Field 4 in the Builder, bit 0x08, starting as the empty string.
             */
            private Object strValidateCode_ = "";

            public boolean hasStrValidateCode() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getStrValidateCode() {
                Object ref = strValidateCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strValidateCode_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrValidateCodeBytes() {
                Object ref = strValidateCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strValidateCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets field 4 from text; the value is encoded to UTF-8 only when the bytes are first
             * needed, for example by writeTo after building.
             */
            public Builder setStrValidateCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                strValidateCode_ = value;

                return this;
            }

            public Builder clearStrValidateCode() {
                bitField0_ = (bitField0_ & ~0x00000008);
                strValidateCode_ = getDefaultInstance().getStrValidateCode();

                return this;
            }

            /**
             * Sets field 4 from bytes directly, bypassing any text conversion.
             */
            public Builder setStrValidateCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                strValidateCode_ = value;

                return this;
            }

            /**
             * Field 5 in the Builder, bit 0x10, starting as ByteString.EMPTY.
             */
            private ByteString bytesValideBuff_ = ByteString.EMPTY;

            public boolean hasBytesValideBuff() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public ByteString getBytesValideBuff() {
                return bytesValideBuff_;
            }

            /**
             * Keeps the reference as given. ByteString is immutable, so the Builder and any
             * message built from it can share the same object.
             */
            public Builder setBytesValideBuff(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                bytesValideBuff_ = value;

                return this;
            }

            /**
             * Restores ByteString.EMPTY through the default instance and clears bit 0x10.
             */
            public Builder clearBytesValideBuff() {
                bitField0_ = (bitField0_ & ~0x00000010);
                bytesValideBuff_ = getDefaultInstance().getBytesValideBuff();

                return this;
            }

            /**
             * Field 6 in the Builder, bit 0x20, starting as ByteString.EMPTY.
             */
            private ByteString bytesDeviceToken_ = ByteString.EMPTY;

            public boolean hasBytesDeviceToken() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public ByteString getBytesDeviceToken() {
                return bytesDeviceToken_;
            }

            /**
             * Null is rejected, while empty bytes are accepted and still raise bit 0x20, so an
             * empty token is written as tag 50 with length 0.
             */
            public Builder setBytesDeviceToken(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                bytesDeviceToken_ = value;

                return this;
            }

            public Builder clearBytesDeviceToken() {
                bitField0_ = (bitField0_ & ~0x00000020);
                bytesDeviceToken_ = getDefaultInstance().getBytesDeviceToken();

                return this;
            }
        }

        static {
            // Created with the no-init constructor, then filled by initFields. bitField0_ stays 0,
            // so every has method on the default instance returns false.
            defaultInstance = new login_pw_request(true);
            defaultInstance.initFields();
        }

        /**
         * Fixed stream version for Java serialization of this class.
         */
        private static final long serialVersionUID = 0L;
    }

    /**
     * Read-only view shared by login_pw_rsp and its Builder. Both int fields, uid and the login
     * result code, return 0 when absent, so check the has method before treating 0 as a received
     * value.
     */
    public interface login_pw_rspOrBuilder extends MessageLiteOrBuilder {

        boolean hasInt32Uid();

        int getInt32Uid();

        boolean hasInt32LoginResultCode();

        int getInt32LoginResultCode();

        boolean hasStrErrorMsg();

        String getStrErrorMsg();

        ByteString getStrErrorMsgBytes();

        boolean hasStrCookieKey();

        String getStrCookieKey();

        ByteString getStrCookieKeyBytes();

        boolean hasBytesCookieSig();

        ByteString getBytesCookieSig();

        boolean hasStrDstIp();

        String getStrDstIp();

        ByteString getStrDstIpBytes();

        boolean hasStrDstPort();

        String getStrDstPort();

        ByteString getStrDstPortBytes();
    }

    /**
     * Seven optional fields numbered 1 to 7, with presence bits 0x01 to 0x40 in field order. It
     * uses the same parse, write and size scheme as login_pw_request, with one more bit.
     */
    public static final class login_pw_rsp extends
            GeneratedMessageLite implements
            login_pw_rspOrBuilder {
        private login_pw_rsp(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only for the default instance; the flag is unused, and the field values come from
         * initFields in the static block.
         */
        private login_pw_rsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final login_pw_rsp defaultInstance;

        public static login_pw_rsp getDefaultInstance() {
            return defaultInstance;
        }

        public login_pw_rsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Parsing constructor. Tags 8 and 16 are varints for fields 1 and 2. Tags 26, 34, 42, 50
         * and 58 are length-delimited fields 3 to 7; for example, 58 = 7 << 3 | 2.
         */
        private login_pw_rsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        // Field 2, the result code. As with field 1, the bit is raised before
                        // readInt32, so a failed read leaves a present 0 in the unfinished
                        // message.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            int32LoginResultCode_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            strErrorMsg_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            strCookieKey_ = bs;
                            break;
                        }
                        // Field 5 is the only plain-bytes field in this message. Fields 3, 4, 6
                        // and 7 are strings stored raw until first read.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            bytesCookieSig_ = input.readBytes();
                            break;
                        }
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            strDstIp_ = bs;
                            break;
                        }
                        // Field 7, bit 0x40, the highest bit this class uses.
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            strDstPort_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // A parse failure attaches this partial response, so a Builder merging from a
                // stream can keep what was parsed.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned even on failure, so the partial message's unknown bytes are
                    // complete up to the error.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared by every static parse overload and by Builder.mergeFrom; each call constructs a
         * new login_pw_rsp from the stream.
         */
        public static Parser<login_pw_rsp> PARSER =
                new AbstractParser<login_pw_rsp>() {
                    public login_pw_rsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new login_pw_rsp(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<login_pw_rsp> getParserForType() {
            return PARSER;
        }

        /**
         * Bits: 0x01 int32Uid, 0x02 int32LoginResultCode, 0x04 strErrorMsg, 0x08 strCookieKey,
         * 0x10 bytesCookieSig, 0x20 strDstIp, 0x40 strDstPort.
         */
        private int bitField0_;

        public static final int INT32_UID_FIELD_NUMBER = 1;
        private int int32Uid_;

        public boolean hasInt32Uid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32Uid() {
            return int32Uid_;
        }

        public static final int INT32_LOGIN_RESULT_CODE_FIELD_NUMBER = 2;
        private int int32LoginResultCode_;

        public boolean hasInt32LoginResultCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getInt32LoginResultCode() {
            return int32LoginResultCode_;
        }

        public static final int STR_ERROR_MSG_FIELD_NUMBER = 3;
        /**
         * Same String/ByteString cache as the request's string fields. A ByteString holding
         * invalid UTF-8 stays as bytes, and each getStrErrorMsg call decodes it again.
         */
        private Object strErrorMsg_;

        public boolean hasStrErrorMsg() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getStrErrorMsg() {
            Object ref = strErrorMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strErrorMsg_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrErrorMsgBytes() {
            Object ref = strErrorMsg_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strErrorMsg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_COOKIE_KEY_FIELD_NUMBER = 4;
        /**
         * Field 4, bit 0x08. The getter pair below swaps the stored form just like strErrorMsg_.
         */
        private Object strCookieKey_;

        public boolean hasStrCookieKey() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getStrCookieKey() {
            Object ref = strCookieKey_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strCookieKey_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrCookieKeyBytes() {
            Object ref = strCookieKey_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strCookieKey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int BYTES_COOKIE_SIG_FIELD_NUMBER = 5;
        /**
         * Field 5, bit 0x10. It stays a ByteString and defaults to ByteString.EMPTY.
         */
        private ByteString bytesCookieSig_;

        public boolean hasBytesCookieSig() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getBytesCookieSig() {
            return bytesCookieSig_;
        }

        public static final int STR_DST_IP_FIELD_NUMBER = 6;
        /**
         * Field 6, bit 0x20, held as text.
         */
        private Object strDstIp_;

        public boolean hasStrDstIp() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public String getStrDstIp() {
            Object ref = strDstIp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strDstIp_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrDstIpBytes() {
            Object ref = strDstIp_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strDstIp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_DST_PORT_FIELD_NUMBER = 7;
        /**
         * Field 7, bit 0x40. It is carried as a string on the wire, not as a number, and this
         * class does no numeric conversion.
         */
        private Object strDstPort_;

        public boolean hasStrDstPort() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public String getStrDstPort() {
            Object ref = strDstPort_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strDstPort_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrDstPortBytes() {
            Object ref = strDstPort_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strDstPort_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Seven defaults: two zero ints, four empty strings, and empty bytes for field 5.
         * bitField0_ is left as it is.
         */
        private void initFields() {
            int32Uid_ = 0;
            int32LoginResultCode_ = 0;
            strErrorMsg_ = "";
            strCookieKey_ = "";
            bytesCookieSig_ = ByteString.EMPTY;
            strDstIp_ = "";
            strDstPort_ = "";
        }

        private byte memoizedIsInitialized = -1;

        /**
         * After the first call the cached 1 is returned. No field here is required either.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes follow field number 1 to 7 whatever order the setters were called in, and unknown
         * bytes always come last.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, int32LoginResultCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getStrErrorMsgBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getStrCookieKeyBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, bytesCookieSig_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getStrDstIpBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getStrDstPortBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: uid 5 (2 bytes), result code 0 explicitly set (2 bytes: tag 16 and a one-byte
         * varint 0) and a 4-byte cookie sig (tag 42, length 4, payload, 6 bytes) give 10, plus any
         * unknown bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, int32LoginResultCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getStrErrorMsgBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getStrCookieKeyBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, bytesCookieSig_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getStrDstIpBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getStrDstPortBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the base class's replacement object instead of these
         * fields.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete buffer; missing fields read as defaults with their has methods false.
         */
        public static login_pw_rsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static login_pw_rsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static login_pw_rsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static login_pw_rsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as one response.
         */
        public static login_pw_rsp parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static login_pw_rsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response and returns null if the stream is already at its end,
         * rather than throwing.
         */
        public static login_pw_rsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static login_pw_rsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static login_pw_rsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static login_pw_rsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a separate Builder with all seven bits clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's set fields and unknown bytes into a new Builder.
         */
        public static Builder newBuilder(
                login_pw_rsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder with the same bit layout as login_pw_rsp. It has setters for the two
         * ints, the four strings and field 5's bytes.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        login_pw_rsp, Builder>
                implements login_pw_rspOrBuilder {
            // Construct using rennevia.im.rennevia_im_msg_login.login_pw_rsp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores each field's default and clears each of the seven bits in turn. After it,
             * buildPartial yields a message with bitField0_ 0.
             */
            public Builder clear() {
                super.clear();
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                int32LoginResultCode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                strErrorMsg_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                strCookieKey_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                bytesCookieSig_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                strDstIp_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                strDstPort_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * Snapshot-and-merge copy, so the clone shares no mutable state with this Builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public login_pw_rsp getDefaultInstanceForType() {
                return login_pw_rsp.getDefaultInstance();
            }

            /**
             * Never throws for this message, since isInitialized always reports true.
             */
            public login_pw_rsp build() {
                login_pw_rsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Example: with only setStrDstIp and setStrDstPort called, from_bitField0_ is 0x20 |
             * 0x40 = 0x60, and the result gets the same 0x60. The other five fields carry their
             * defaults.
             */
            public login_pw_rsp buildPartial() {
                login_pw_rsp result = new login_pw_rsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32Uid_ = int32Uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.int32LoginResultCode_ = int32LoginResultCode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.strErrorMsg_ = strErrorMsg_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.strCookieKey_ = strCookieKey_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.bytesCookieSig_ = bytesCookieSig_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.strDstIp_ = strDstIp_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.strDstPort_ = strDstPort_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * The ints and the bytes field go through setters. The four string fields copy the raw
             * stored object and raise their bit directly, keeping whichever form, String or
             * ByteString, other holds.
             */
            public Builder mergeFrom(login_pw_rsp other) {
                if (other == login_pw_rsp.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    setInt32Uid(other.getInt32Uid());
                }
                if (other.hasInt32LoginResultCode()) {
                    setInt32LoginResultCode(other.getInt32LoginResultCode());
                }
                if (other.hasStrErrorMsg()) {
                    bitField0_ |= 0x00000004;
                    strErrorMsg_ = other.strErrorMsg_;
                }
                if (other.hasStrCookieKey()) {
                    bitField0_ |= 0x00000008;
                    strCookieKey_ = other.strCookieKey_;
                }
                if (other.hasBytesCookieSig()) {
                    setBytesCookieSig(other.getBytesCookieSig());
                }
                if (other.hasStrDstIp()) {
                    bitField0_ |= 0x00000020;
                    strDstIp_ = other.strDstIp_;
                }
                if (other.hasStrDstPort()) {
                    bitField0_ |= 0x00000040;
                    strDstPort_ = other.strDstPort_;
                }
                // Unknown bytes from other are appended after this Builder's own.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Stream merge: a partial message from a failed parse is merged before the exception
             * leaves, so a caller that catches it still sees the fields read up to the error.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                login_pw_rsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (login_pw_rsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message: 0x01 up to 0x40 for fields 1 to 7.
             */
            private int bitField0_;

            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            /**
             * Any int is stored, and the bit goes up even for 0.
             */
            public Builder setInt32Uid(int value) {
                bitField0_ |= 0x00000001;
                int32Uid_ = value;

                return this;
            }

            /**
             * Returns field 1 to absent with value 0.
             */
            public Builder clearInt32Uid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;

                return this;
            }

            private int int32LoginResultCode_;

            public boolean hasInt32LoginResultCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getInt32LoginResultCode() {
                return int32LoginResultCode_;
            }

            /**
             * Stores any int, negatives included. A negative result code costs 11 bytes on the
             * wire, as a sign-extended 10-byte varint after its one-byte tag.
             */
            public Builder setInt32LoginResultCode(int value) {
                bitField0_ |= 0x00000002;
                int32LoginResultCode_ = value;

                return this;
            }

            /**
             * Clears bit 0x02 and restores 0, so the built message omits field 2.
             */
            public Builder clearInt32LoginResultCode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                int32LoginResultCode_ = 0;

                return this;
            }

            /**
             * Field 3 in the Builder, bit 0x04, starting as the empty string.
             */
            private Object strErrorMsg_ = "";

            public boolean hasStrErrorMsg() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getStrErrorMsg() {
                Object ref = strErrorMsg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strErrorMsg_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrErrorMsgBytes() {
                Object ref = strErrorMsg_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strErrorMsg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected with NullPointerException before the bit or value changes.
             */
            public Builder setStrErrorMsg(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strErrorMsg_ = value;

                return this;
            }

            /**
             * The default comes from the default instance, which is the empty string.
             */
            public Builder clearStrErrorMsg() {
                bitField0_ = (bitField0_ & ~0x00000004);
                strErrorMsg_ = getDefaultInstance().getStrErrorMsg();

                return this;
            }

            /**
             * Raw-bytes variant with no UTF-8 check. writeTo emits the bytes unchanged.
             */
            public Builder setStrErrorMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strErrorMsg_ = value;

                return this;
            }

            /**
             * Field 4 in the Builder, bit 0x08.
             */
            private Object strCookieKey_ = "";

            public boolean hasStrCookieKey() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getStrCookieKey() {
                Object ref = strCookieKey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strCookieKey_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrCookieKeyBytes() {
                Object ref = strCookieKey_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strCookieKey_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Stores the text as a String; it is encoded to UTF-8 only when bytes are first asked
             * for.
             */
            public Builder setStrCookieKey(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                strCookieKey_ = value;

                return this;
            }

            public Builder clearStrCookieKey() {
                bitField0_ = (bitField0_ & ~0x00000008);
                strCookieKey_ = getDefaultInstance().getStrCookieKey();

                return this;
            }

            /**
             * Sets field 4 from bytes, without validation.
             */
            public Builder setStrCookieKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                strCookieKey_ = value;

                return this;
            }

            /**
             * Field 5 in the Builder, bit 0x10, starting as ByteString.EMPTY.
             */
            private ByteString bytesCookieSig_ = ByteString.EMPTY;

            public boolean hasBytesCookieSig() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public ByteString getBytesCookieSig() {
                return bytesCookieSig_;
            }

            /**
             * Keeps the given immutable ByteString reference and raises bit 0x10.
             */
            public Builder setBytesCookieSig(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                bytesCookieSig_ = value;

                return this;
            }

            /**
             * Restores ByteString.EMPTY and clears bit 0x10.
             */
            public Builder clearBytesCookieSig() {
                bitField0_ = (bitField0_ & ~0x00000010);
                bytesCookieSig_ = getDefaultInstance().getBytesCookieSig();

                return this;
            }

            /**
             * Field 6 in the Builder, bit 0x20.
             */
            private Object strDstIp_ = "";

            public boolean hasStrDstIp() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public String getStrDstIp() {
                Object ref = strDstIp_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strDstIp_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrDstIpBytes() {
                Object ref = strDstIp_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strDstIp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null check first, then bit 0x20 and the value.
             */
            public Builder setStrDstIp(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                strDstIp_ = value;

                return this;
            }

            public Builder clearStrDstIp() {
                bitField0_ = (bitField0_ & ~0x00000020);
                strDstIp_ = getDefaultInstance().getStrDstIp();

                return this;
            }

            /**
             * Bytes are accepted as given for field 6.
             */
            public Builder setStrDstIpBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                strDstIp_ = value;

                return this;
            }

            /**
             * Field 7 in the Builder, bit 0x40.
             */
            private Object strDstPort_ = "";

            public boolean hasStrDstPort() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public String getStrDstPort() {
                Object ref = strDstPort_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strDstPort_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrDstPortBytes() {
                Object ref = strDstPort_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strDstPort_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Takes the port as text. Any string is accepted, including one that is not a number.
             */
            public Builder setStrDstPort(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                strDstPort_ = value;

                return this;
            }

            /**
             * Clears bit 0x40 and restores the empty string.
             */
            public Builder clearStrDstPort() {
                bitField0_ = (bitField0_ & ~0x00000040);
                strDstPort_ = getDefaultInstance().getStrDstPort();

                return this;
            }

            /**
             * Sets field 7 from raw bytes.
             */
            public Builder setStrDstPortBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                strDstPort_ = value;

                return this;
            }
        }

        static {
            // The default response has every bit clear and every field at its initFields default.
            defaultInstance = new login_pw_rsp(true);
            defaultInstance.initFields();
        }

        private static final long serialVersionUID = 0L;
    }

    /**
     * Read-only view shared by cookie_login_req and its Builder. Absent fields return defaults, so
     * use the has methods to detect presence.
     */
    public interface cookie_login_reqOrBuilder extends MessageLiteOrBuilder {

        boolean hasInt32Uid();

        int getInt32Uid();

        boolean hasBytesCookieSig();

        ByteString getBytesCookieSig();

        boolean hasStrValidateCode();

        String getStrValidateCode();

        ByteString getStrValidateCodeBytes();

        boolean hasBytesValidateCodeBuff();

        ByteString getBytesValidateCodeBuff();

        boolean hasBytesDeviceToken();

        ByteString getBytesDeviceToken();
    }

    /**
     * Five optional fields numbered 1 to 5. bytesCookieSig is field 2 here with bit 0x02, unlike
     * login_pw_rsp where it is field 5 with bit 0x10, so masks cannot be copied between the
     * classes.
     */
    public static final class cookie_login_req extends
            GeneratedMessageLite implements
            cookie_login_reqOrBuilder {
        private cookie_login_req(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private cookie_login_req(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final cookie_login_req defaultInstance;

        public static cookie_login_req getDefaultInstance() {
            return defaultInstance;
        }

        public cookie_login_req getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Parsing constructor. Tag 8 is field 1 as a varint; tags 18, 26, 34 and 42 are fields 2
         * to 5 as length-delimited bytes.
         */
        private cookie_login_req(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        // Field 2, raw bytes. The bit is raised before readBytes, so a truncated
                        // value leaves a present empty field in the unfinished message.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            bytesCookieSig_ = input.readBytes();
                            break;
                        }
                        // Field 3 is the only string field in this message. It is stored as raw
                        // bytes and decoded only when getStrValidateCode is first called.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            strValidateCode_ = bs;
                            break;
                        }
                        // Field 4, bit 0x08, plain bytes.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            bytesValidateCodeBuff_ = input.readBytes();
                            break;
                        }
                        // Field 5, bit 0x10, plain bytes.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            bytesDeviceToken_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Errors carry the partial request so a stream merge can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Unknown bytes are captured even when parsing stops on an error.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public static Parser<cookie_login_req> PARSER =
                new AbstractParser<cookie_login_req>() {
                    public cookie_login_req parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new cookie_login_req(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<cookie_login_req> getParserForType() {
            return PARSER;
        }

        /**
         * Bits: 0x01 int32Uid, 0x02 bytesCookieSig, 0x04 strValidateCode, 0x08
         * bytesValidateCodeBuff, 0x10 bytesDeviceToken.
         */
        private int bitField0_;

        public static final int INT32_UID_FIELD_NUMBER = 1;
        private int int32Uid_;

        public boolean hasInt32Uid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32Uid() {
            return int32Uid_;
        }

        public static final int BYTES_COOKIE_SIG_FIELD_NUMBER = 2;
        private ByteString bytesCookieSig_;

        public boolean hasBytesCookieSig() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getBytesCookieSig() {
            return bytesCookieSig_;
        }

        public static final int STR_VALIDATE_CODE_FIELD_NUMBER = 3;
        /**
         * Holds a String or a ByteString, swapped by the getter pair below. Text is cached only
         * when the bytes are valid UTF-8.
         */
        private Object strValidateCode_;

        public boolean hasStrValidateCode() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getStrValidateCode() {
            Object ref = strValidateCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strValidateCode_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrValidateCodeBytes() {
            Object ref = strValidateCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strValidateCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int BYTES_VALIDATE_CODE_BUFF_FIELD_NUMBER = 4;
        /**
         * Field 4, raw bytes, defaults to ByteString.EMPTY.
         */
        private ByteString bytesValidateCodeBuff_;

        public boolean hasBytesValidateCodeBuff() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getBytesValidateCodeBuff() {
            return bytesValidateCodeBuff_;
        }

        public static final int BYTES_DEVICE_TOKEN_FIELD_NUMBER = 5;
        private ByteString bytesDeviceToken_;

        public boolean hasBytesDeviceToken() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getBytesDeviceToken() {
            return bytesDeviceToken_;
        }

        /**
         * Four of the five defaults are bytes or zero; only field 3 starts as an empty String.
         */
        private void initFields() {
            int32Uid_ = 0;
            bytesCookieSig_ = ByteString.EMPTY;
            strValidateCode_ = "";
            bytesValidateCodeBuff_ = ByteString.EMPTY;
            bytesDeviceToken_ = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Always true after the first call, because no field is required.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the set fields in order 1 to 5, then the unknown bytes. The size call only
         * memoizes and converts field 3 to bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, bytesCookieSig_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getStrValidateCodeBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, bytesValidateCodeBuff_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, bytesDeviceToken_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: uid 300 takes 3 bytes (tag 8 plus a two-byte varint, since 300 exceeds 127),
         * and a 16-byte cookie sig takes 18 (tag, length 16, payload). That is 21 in all, before
         * any unknown bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, bytesCookieSig_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getStrValidateCodeBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, bytesValidateCodeBuff_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, bytesDeviceToken_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a full buffer as one cookie_login_req.
         */
        public static cookie_login_req parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static cookie_login_req parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static cookie_login_req parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static cookie_login_req parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static cookie_login_req parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static cookie_login_req parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns null at end of stream; otherwise it reads one length-prefixed request.
         */
        public static cookie_login_req parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static cookie_login_req parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static cookie_login_req parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static cookie_login_req parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a separate Builder with all five bits clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(
                cookie_login_req prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder sharing the message's bit layout. Only field 3 has both String and
         * ByteString setters.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cookie_login_req, Builder>
                implements cookie_login_reqOrBuilder {
            // Construct using rennevia.im.rennevia_im_msg_login.cookie_login_req.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all five fields and clears bits 0x01 to 0x10.
             */
            public Builder clear() {
                super.clear();
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                bytesCookieSig_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                strValidateCode_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                bytesValidateCodeBuff_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000008);
                bytesDeviceToken_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            /**
             * Builds a snapshot and merges it into a fresh Builder, so the two evolve
             * independently.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public cookie_login_req getDefaultInstanceForType() {
                return cookie_login_req.getDefaultInstance();
            }

            /**
             * Cannot fail here, because isInitialized always reports true.
             */
            public cookie_login_req build() {
                cookie_login_req result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Example: setBytesCookieSig and setBytesDeviceToken give 0x02 | 0x10 = 0x12 in the
             * result. Unset fields carry their defaults.
             */
            public cookie_login_req buildPartial() {
                cookie_login_req result = new cookie_login_req(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32Uid_ = int32Uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.bytesCookieSig_ = bytesCookieSig_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.strValidateCode_ = strValidateCode_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.bytesValidateCodeBuff_ = bytesValidateCodeBuff_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.bytesDeviceToken_ = bytesDeviceToken_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites only the fields set in other. Field 3 copies the stored object directly,
             * while the other fields go through their setters.
             */
            public Builder mergeFrom(cookie_login_req other) {
                if (other == cookie_login_req.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    setInt32Uid(other.getInt32Uid());
                }
                if (other.hasBytesCookieSig()) {
                    setBytesCookieSig(other.getBytesCookieSig());
                }
                if (other.hasStrValidateCode()) {
                    bitField0_ |= 0x00000004;
                    strValidateCode_ = other.strValidateCode_;
                }
                if (other.hasBytesValidateCodeBuff()) {
                    setBytesValidateCodeBuff(other.getBytesValidateCodeBuff());
                }
                if (other.hasBytesDeviceToken()) {
                    setBytesDeviceToken(other.getBytesDeviceToken());
                }
                // other's unknown bytes follow this Builder's own.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * On a parse error, the partly read request is merged before the exception propagates.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                cookie_login_req parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (cookie_login_req) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message, 0x01 to 0x10.
             */
            private int bitField0_;

            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            /**
             * Any int is accepted; setting a value raises bit 0x01.
             */
            public Builder setInt32Uid(int value) {
                bitField0_ |= 0x00000001;
                int32Uid_ = value;

                return this;
            }

            public Builder clearInt32Uid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;

                return this;
            }

            private ByteString bytesCookieSig_ = ByteString.EMPTY;

            public boolean hasBytesCookieSig() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ByteString getBytesCookieSig() {
                return bytesCookieSig_;
            }

            /**
             * Rejects null; otherwise keeps the immutable reference and raises bit 0x02.
             */
            public Builder setBytesCookieSig(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                bytesCookieSig_ = value;

                return this;
            }

            /**
             * Restores ByteString.EMPTY and clears bit 0x02.
             */
            public Builder clearBytesCookieSig() {
                bitField0_ = (bitField0_ & ~0x00000002);
                bytesCookieSig_ = getDefaultInstance().getBytesCookieSig();

                return this;
            }

            /**
             * Field 3 in the Builder, starting as the empty string.
             */
            private Object strValidateCode_ = "";

            public boolean hasStrValidateCode() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getStrValidateCode() {
                Object ref = strValidateCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strValidateCode_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrValidateCodeBytes() {
                Object ref = strValidateCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strValidateCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected before any state changes.
             */
            public Builder setStrValidateCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strValidateCode_ = value;

                return this;
            }

            /**
             * The default comes from the default instance, which is the empty string.
             */
            public Builder clearStrValidateCode() {
                bitField0_ = (bitField0_ & ~0x00000004);
                strValidateCode_ = getDefaultInstance().getStrValidateCode();

                return this;
            }

            /**
             * Raw bytes are stored with no UTF-8 check.
             */
            public Builder setStrValidateCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strValidateCode_ = value;

                return this;
            }

            private ByteString bytesValidateCodeBuff_ = ByteString.EMPTY;

            public boolean hasBytesValidateCodeBuff() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public ByteString getBytesValidateCodeBuff() {
                return bytesValidateCodeBuff_;
            }

            /**
             * Null is rejected; empty bytes are allowed and still mark field 4 present.
             */
            public Builder setBytesValidateCodeBuff(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                bytesValidateCodeBuff_ = value;

                return this;
            }

            /**
             * Clears bit 0x08 and restores empty bytes.
             */
            public Builder clearBytesValidateCodeBuff() {
                bitField0_ = (bitField0_ & ~0x00000008);
                bytesValidateCodeBuff_ = getDefaultInstance().getBytesValidateCodeBuff();

                return this;
            }

            private ByteString bytesDeviceToken_ = ByteString.EMPTY;

            public boolean hasBytesDeviceToken() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public ByteString getBytesDeviceToken() {
                return bytesDeviceToken_;
            }

            /**
             * Null is rejected; otherwise field 5 is stored and bit 0x10 is raised.
             */
            public Builder setBytesDeviceToken(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                bytesDeviceToken_ = value;

                return this;
            }

            /**
             * Clears bit 0x10 and restores empty bytes.
             */
            public Builder clearBytesDeviceToken() {
                bitField0_ = (bitField0_ & ~0x00000010);
                bytesDeviceToken_ = getDefaultInstance().getBytesDeviceToken();

                return this;
            }
        }

        static {
            // The default request has every bit clear and serialises to zero bytes.
            defaultInstance = new cookie_login_req(true);
            defaultInstance.initFields();
        }

        private static final long serialVersionUID = 0L;
    }

    /**
     * Read-only view shared by cookie_login_rsp and its Builder. Both int fields return 0 when
     * absent, so check the has methods before relying on them.
     */
    public interface cookie_login_rspOrBuilder extends MessageLiteOrBuilder {

        boolean hasInt32Uid();

        int getInt32Uid();

        boolean hasInt32CookieLoginResultCode();

        int getInt32CookieLoginResultCode();

        boolean hasStrErrorMsg();

        String getStrErrorMsg();

        ByteString getStrErrorMsgBytes();

        boolean hasStrDstIp();

        String getStrDstIp();

        ByteString getStrDstIpBytes();

        boolean hasStrDstPort();

        String getStrDstPort();

        ByteString getStrDstPortBytes();
    }

    /**
     * Five optional fields numbered 1 to 5 with bits 0x01 to 0x10. strDstIp and strDstPort sit at
     * fields 4 and 5 here, not 6 and 7 as in login_pw_rsp.
     */
    public static final class cookie_login_rsp extends
            GeneratedMessageLite implements
            cookie_login_rspOrBuilder {
        private cookie_login_rsp(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private cookie_login_rsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final cookie_login_rsp defaultInstance;

        public static cookie_login_rsp getDefaultInstance() {
            return defaultInstance;
        }

        public cookie_login_rsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Parsing constructor. Tags 8 and 16 are varint fields 1 and 2; tags 26, 34 and 42 are
         * string fields 3 to 5, stored raw.
         */
        private cookie_login_rsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        // Field 2, the cookie login result code. The bit is raised before
                        // readInt32, as with field 1.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            int32CookieLoginResultCode_ = input.readInt32();
                            break;
                        }
                        // Fields 3 to 5 are all strings. Each reads its bytes before setting its
                        // bit, so a failed read leaves that field absent.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            strErrorMsg_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            strDstIp_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            strDstPort_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Errors carry this partial response for a Builder's stream merge.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Captured even on error, so the partial response holds the unknown bytes read
                    // so far.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public static Parser<cookie_login_rsp> PARSER =
                new AbstractParser<cookie_login_rsp>() {
                    public cookie_login_rsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new cookie_login_rsp(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<cookie_login_rsp> getParserForType() {
            return PARSER;
        }

        /**
         * Bits: 0x01 int32Uid, 0x02 int32CookieLoginResultCode, 0x04 strErrorMsg, 0x08 strDstIp,
         * 0x10 strDstPort.
         */
        private int bitField0_;

        public static final int INT32_UID_FIELD_NUMBER = 1;
        private int int32Uid_;

        public boolean hasInt32Uid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32Uid() {
            return int32Uid_;
        }

        public static final int INT32_COOKIE_LOGIN_RESULT_CODE_FIELD_NUMBER = 2;
        private int int32CookieLoginResultCode_;

        public boolean hasInt32CookieLoginResultCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getInt32CookieLoginResultCode() {
            return int32CookieLoginResultCode_;
        }

        public static final int STR_ERROR_MSG_FIELD_NUMBER = 3;
        /**
         * Field 3 is held as a String or a ByteString and swapped by its getters, with text cached
         * only when the bytes are valid UTF-8.
         */
        private Object strErrorMsg_;

        public boolean hasStrErrorMsg() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getStrErrorMsg() {
            Object ref = strErrorMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strErrorMsg_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrErrorMsgBytes() {
            Object ref = strErrorMsg_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strErrorMsg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_DST_IP_FIELD_NUMBER = 4;
        /**
         * Field 4, bit 0x08, held as text.
         */
        private Object strDstIp_;

        public boolean hasStrDstIp() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getStrDstIp() {
            Object ref = strDstIp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strDstIp_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrDstIpBytes() {
            Object ref = strDstIp_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strDstIp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_DST_PORT_FIELD_NUMBER = 5;
        /**
         * Field 5, bit 0x10. It is text on the wire, with no numeric conversion done here.
         */
        private Object strDstPort_;

        public boolean hasStrDstPort() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public String getStrDstPort() {
            Object ref = strDstPort_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strDstPort_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrDstPortBytes() {
            Object ref = strDstPort_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strDstPort_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Two zero ints and three empty strings; presence bits are left alone.
         */
        private void initFields() {
            int32Uid_ = 0;
            int32CookieLoginResultCode_ = 0;
            strErrorMsg_ = "";
            strDstIp_ = "";
            strDstPort_ = "";
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits the set fields 1 to 5 in order, then the unknown bytes verbatim.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, int32CookieLoginResultCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getStrErrorMsgBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getStrDstIpBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getStrDstPortBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: uid 5 (2 bytes), result code 1 (2 bytes) and a 9-character ASCII strDstIp (tag
         * 34, length 9, 9 bytes, so 11) give 15, before any unknown bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, int32CookieLoginResultCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getStrErrorMsgBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getStrDstIpBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getStrDstPortBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete buffer as one cookie_login_rsp.
         */
        public static cookie_login_rsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static cookie_login_rsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static cookie_login_rsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static cookie_login_rsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static cookie_login_rsp parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static cookie_login_rsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns null at end of stream instead of throwing.
         */
        public static cookie_login_rsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static cookie_login_rsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static cookie_login_rsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static cookie_login_rsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a separate Builder with all five bits clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(
                cookie_login_rsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for cookie_login_rsp, with String and ByteString setters for each of the
         * three string fields.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        cookie_login_rsp, Builder>
                implements cookie_login_rspOrBuilder {
            // Construct using rennevia.im.rennevia_im_msg_login.cookie_login_rsp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all five fields and clears bits 0x01 to 0x10, so a reused Builder starts
             * over.
             */
            public Builder clear() {
                super.clear();
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                int32CookieLoginResultCode_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                strErrorMsg_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                strDstIp_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                strDstPort_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            /**
             * The clone is made from a built snapshot, so it shares no mutable state with this
             * Builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public cookie_login_rsp getDefaultInstanceForType() {
                return cookie_login_rsp.getDefaultInstance();
            }

            /**
             * Never throws for this message, since nothing is required.
             */
            public cookie_login_rsp build() {
                cookie_login_rsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }

            /**
             * Example: setInt32Uid and setStrErrorMsg give 0x01 | 0x04 = 0x05 in the result. The
             * three other fields carry their defaults.
             */
            public cookie_login_rsp buildPartial() {
                cookie_login_rsp result = new cookie_login_rsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32Uid_ = int32Uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.int32CookieLoginResultCode_ = int32CookieLoginResultCode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.strErrorMsg_ = strErrorMsg_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.strDstIp_ = strDstIp_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.strDstPort_ = strDstPort_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * The ints go through setters. The three string fields copy the stored object and
             * raise their bits directly, so invalid UTF-8 is preserved.
             */
            public Builder mergeFrom(cookie_login_rsp other) {
                if (other == cookie_login_rsp.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    setInt32Uid(other.getInt32Uid());
                }
                if (other.hasInt32CookieLoginResultCode()) {
                    setInt32CookieLoginResultCode(other.getInt32CookieLoginResultCode());
                }
                if (other.hasStrErrorMsg()) {
                    bitField0_ |= 0x00000004;
                    strErrorMsg_ = other.strErrorMsg_;
                }
                if (other.hasStrDstIp()) {
                    bitField0_ |= 0x00000008;
                    strDstIp_ = other.strDstIp_;
                }
                if (other.hasStrDstPort()) {
                    bitField0_ |= 0x00000010;
                    strDstPort_ = other.strDstPort_;
                }
                // other's unknown bytes are appended, not replaced.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * A partial response from a failed parse is merged before the exception leaves this
             * method.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                cookie_login_rsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (cookie_login_rsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same bit layout as the message, 0x01 to 0x10.
             */
            private int bitField0_;

            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            /**
             * Stores any int and raises bit 0x01, even for 0.
             */
            public Builder setInt32Uid(int value) {
                bitField0_ |= 0x00000001;
                int32Uid_ = value;

                return this;
            }

            public Builder clearInt32Uid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;

                return this;
            }

            private int int32CookieLoginResultCode_;

            public boolean hasInt32CookieLoginResultCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getInt32CookieLoginResultCode() {
                return int32CookieLoginResultCode_;
            }

            /**
             * Stores any int. Negative codes cost 11 bytes on the wire, and 0 still counts as
             * present.
             */
            public Builder setInt32CookieLoginResultCode(int value) {
                bitField0_ |= 0x00000002;
                int32CookieLoginResultCode_ = value;

                return this;
            }

            /**
             * Clears bit 0x02 and restores 0, so field 2 is omitted from the output.
             */
            public Builder clearInt32CookieLoginResultCode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                int32CookieLoginResultCode_ = 0;

                return this;
            }

            /**
             * Field 3 in the Builder, starting as the empty string.
             */
            private Object strErrorMsg_ = "";

            public boolean hasStrErrorMsg() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getStrErrorMsg() {
                Object ref = strErrorMsg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strErrorMsg_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrErrorMsgBytes() {
                Object ref = strErrorMsg_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strErrorMsg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected before the bit or the value changes.
             */
            public Builder setStrErrorMsg(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strErrorMsg_ = value;

                return this;
            }

            public Builder clearStrErrorMsg() {
                bitField0_ = (bitField0_ & ~0x00000004);
                strErrorMsg_ = getDefaultInstance().getStrErrorMsg();

                return this;
            }

            /**
             * Raw-bytes setter; the bytes are not validated as UTF-8.
             */
            public Builder setStrErrorMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strErrorMsg_ = value;

                return this;
            }

            /**
             * Field 4 in the Builder, bit 0x08.
             */
            private Object strDstIp_ = "";

            public boolean hasStrDstIp() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public String getStrDstIp() {
                Object ref = strDstIp_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strDstIp_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrDstIpBytes() {
                Object ref = strDstIp_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strDstIp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null check first, then bit 0x08 and the text.
             */
            public Builder setStrDstIp(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                strDstIp_ = value;

                return this;
            }

            public Builder clearStrDstIp() {
                bitField0_ = (bitField0_ & ~0x00000008);
                strDstIp_ = getDefaultInstance().getStrDstIp();

                return this;
            }

            /**
             * Stores field 4 from bytes as given.
             */
            public Builder setStrDstIpBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                strDstIp_ = value;

                return this;
            }

            /**
             * Field 5 in the Builder, bit 0x10.
             */
            private Object strDstPort_ = "";

            public boolean hasStrDstPort() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public String getStrDstPort() {
                Object ref = strDstPort_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strDstPort_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrDstPortBytes() {
                Object ref = strDstPort_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strDstPort_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Any non-null string is accepted as the port text, including one that is not a
             * number.
             */
            public Builder setStrDstPort(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                strDstPort_ = value;

                return this;
            }

            /**
             * Clears bit 0x10 and restores the empty string from the default instance.
             */
            public Builder clearStrDstPort() {
                bitField0_ = (bitField0_ & ~0x00000010);
                strDstPort_ = getDefaultInstance().getStrDstPort();

                return this;
            }

            /**
             * Sets field 5 from raw bytes, without validation.
             */
            public Builder setStrDstPortBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                strDstPort_ = value;

                return this;
            }
        }

        static {
            // The default response is built last in class initialization, with every bit clear.
            defaultInstance = new cookie_login_rsp(true);
            defaultInstance.initFields();
        }

        private static final long serialVersionUID = 0L;
    }
}
