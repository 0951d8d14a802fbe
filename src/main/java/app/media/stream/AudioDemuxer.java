/*
 * Turns a raw audio byte stream into codec frames. readOggStream sniffs each unit's header as an
 * MP3 frame, an ADTS AAC frame, an Ogg page, an ID3 tag or a FLAC marker, reads the whole unit
 * into a buffer and hands it to appendAudio. For native FLAC it hands over to readAllFrames, which
 * walks frame headers bit by bit. Both readers fill shared public state (codec type, channel
 * count, sample rate, running bitrate, identification and setup headers), which buildTaggedHeaders
 * later wraps into Ogg pages carrying a title. appendAudio keeps elapsedSeconds, byteOffset and
 * the time/offset tables in step, and titles reach segmentsByTime through onMetadata and setTitle,
 * where getSegmentAt looks them up by time.
 */
package app.media.stream;

import app.media.effects.BitReader;
import app.media.effects.OggPageBuilder;
import app.media.effects.StringUtils;
import app.model.Label;
import app.tasks.TextJoiner;
import app.ui.BufferedInput;
import audio.player.AdSession;
import audio.player.StreamException;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Extracts audio frames from MP3, AAC, Ogg (Vorbis, Opus, FLAC) and FLAC streams.
 */
public abstract class AudioDemuxer {
    /* Which sound type the codec can write (0 is a default value if it didn't load, 1 is mp3, 2 is aac, 3 is vorbis, 4 is opus, 5 is flac) */
    public byte codecType;
    /* The opus extra data header */
    public ByteBuffer opusHeader;
    /* The amount of channels the sound has */
    public int channelCount, averageCount, sampleRate, blockSize;
    /* The bitrate */
    public float averageBitrate;
    /* The song's name */
    public String currentTitle;
    /**
     * Title changes keyed by the stream time in seconds at which they were set; setTitle writes
     * and getSegmentAt reads while holding this map's lock, so a floor lookup never races an
     * insert.
     */
    public final TreeMap<Double, Label> segmentsByTime =
            new TreeMap<>();
    /**
     * Maps each whole second of elapsed time to the byteOffset value in effect when that second
     * was first crossed; the constructor seeds 0 -> 0.
     */
    public final TreeMap<Long, Long> timeToOffset =
            new TreeMap<>();
    /**
     * Same pairs as timeToOffset, keyed the other way; appendAudio always writes both in one step,
     * so their entries stay paired.
     */
    public final TreeMap<Long, Long> offsetToTime =
            new TreeMap<>();
    /**
     * Sum of every duration passed to appendAudio, in seconds.
     */
    public double elapsedSeconds;
    /**
     * Running total of the values returned by decodeFrame; the time tables record it as the offset
     * of the frame that crosses each whole second.
     */
    public long byteOffset;
    /**
     * tagsRead becomes true once an Opus comment header is parsed; after that readOggStream treats
     * every unrecognised packet as an Opus audio packet for the bitrate average. readyForData
     * starts true.
     */
    public boolean tagsRead, readyForData;
    /**
     * bufferedFrames is the highest granule index already announced through publishFormat;
     * remainingChunks counts the Ogg FLAC header packets still expected after the mapping header,
     * each appended to identificationHeader.
     */
    public int bufferedFrames, remainingChunks;
    /**
     * lastGranulePosition is the last positive Ogg granule seen, used to turn the next page's
     * granule advance into a duration; lastSyncOffset is the stream position just after the last
     * recognised unit, the anchor for the 8192-byte resync limit.
     */
    public long lastGranulePosition, lastSyncOffset;
    /**
     * Receives publishFormat calls, and through holder.codecPlayer the marker refreshes triggered
     * by setTitle.
     */
    public final AdSession outputSink;


    /**
     * One flag per Vorbis mode, in mode order, taken from the setup header's mode list; null until
     * a setup header is parsed.
     */
    public boolean[] modeBlockFlags;
    /**
     * Set from the Vorbis setup header to StringUtils.bitLength of the highest mode index; -1
     * until then.
     */
    public int blockSizeLog2;



    /**
     * Number of whole seconds per granule in appendAudio's granule count; it is used there as a
     * divisor, so it must be positive.
     */
    public final int granuleSize;

    /**
     * identificationHeader holds the codec's first header: the Vorbis or Opus identification
     * packet, the FLAC marker with STREAMINFO and any later metadata blocks, or a two-byte AAC
     * config. setupHeader holds the Vorbis setup packet or an 8-byte Opus buffer;
     * buildTaggedHeaders reads both.
     */
    public ByteBuffer identificationHeader, setupHeader;

    /**
     * Puts every field in its nothing-parsed state. blockSize starts at 16 so that a FLAC frame
     * referring to the STREAMINFO sample size still gets a width before any STREAMINFO is read.
     */
    public AudioDemuxer(AdSession sink, int granMs) {
        outputSink = sink;
        granuleSize = granMs;
        currentTitle = null;
        codecType = 0;
        readyForData = true;
        averageBitrate = 0.0f;
        averageCount = sampleRate = 0;
        channelCount = 0;
        blockSize = 16;
        bufferedFrames = 0;
        elapsedSeconds = 0.0;
        byteOffset = lastSyncOffset = lastGranulePosition = 0;
        tagsRead = false;
        remainingChunks = 0;
        blockSizeLog2 = -1;
        modeBlockFlags = null;
        // Seeding both tables with 0 -> 0 means a floor lookup for any non-negative time or offset
        // finds an entry even before the first whole second is recorded.
        timeToOffset.put(0L, 0L);
        offsetToTime.put(0L, 0L);
    }

    abstract public boolean canSeek();

    public abstract int fillBuffer(ByteBuffer buffer, int bufferLen, boolean waitForEof);

    /**
     * Get the channel count.
     *
     * @return The channel count.
     */
    public final int getChannelCount() {

        return channelCount;
    }

    /**
     * This method gets the title change that applies to the audio at time of {@code time}.
     * The first lookup of a title returns a copy and marks the stored one.
     *
     * @param time In seconds.
     * @return A label corresponding to a title.
     */
    public final Label getSegmentAt(double time) {
        // Locks the map itself, as setTitle does, so the lookup and the flag update happen as one
        // step.
        synchronized (segmentsByTime) {
            // floorEntry picks the latest title set at or before time; a time earlier than every
            // key yields null.
            Map.Entry<Double, Label> entry = segmentsByTime.floorEntry(time);
            Label ret = entry == null ? null : entry.getValue();

            // The first hit on a stored label flags it and returns a fresh unflagged copy; later
            // hits return the stored, now flagged, instance. With a title set at 10.0, a first
            // call for 12.5 gets a new unflagged label and a second call gets the flagged
            // original.
            if (ret != null && !ret.flagged) {
                ret.flagged = true;
                return new Label(ret.getText(), false);
            }

            return ret;
        }
    }

    /**
     * Records a demuxed frame, hands it to {@link #decodeFrame} and updates the time to offset tables.
     *
     * @param buffer        Frame data.
     * @param sampleCount   How many bytes are being written.
     * @param sampleRateHz  The duration of the frame in seconds.
     * @param channels      Unused.
     */
    public final void appendAudio(byte[] buffer, int sampleCount, double sampleRateHz, int channels) {
        // sampleRateHz is added to elapsedSeconds as a duration in seconds, not used as a rate.
        double previous = elapsedSeconds;
        // A frame that crosses a whole second records that second against byteOffset as it stood
        // before this frame's bytes. For example, 0.95 plus 0.1 gives 1.05, the cast yields 1 > 0,
        // so 1 maps to the current offset. A frame spanning several seconds records only the last
        // one.
        long added = (long) (elapsedSeconds = previous + sampleRateHz);
        if (added > (long) previous) {
            timeToOffset.put(added, byteOffset);
            offsetToTime.put(byteOffset, added);
        }

        // decodeFrame's return value, not sampleCount, advances byteOffset, so the tables hold
        // what decodeFrame reports rather than input bytes.
        byteOffset +=decodeFrame(sampleCount, buffer);
        // onFrameWritten runs after byteOffset already includes this frame.
        onFrameWritten();

        // Granule index from whole seconds. With granuleSize 5: elapsed 0.5 gives (0-1)/5+1 = 1
        // because integer division truncates toward zero; 5.9 gives 4/5+1 = 1; 6.0 gives 5/5+1 =
        // 2.
        int granule = ((int) elapsedSeconds - 1) / granuleSize + 1;

        // publishFormat fires once each time the index grows, not once per frame; a jump of
        // several granules still produces a single call.
        if (bufferedFrames < granule) {
            bufferedFrames = granule;
            publishFormat(outputSink);
        }
    }

    /**
     * Returns false and records nothing when the trimmed title equals currentTitle, including when
     * both are null.
     */
    public final boolean setTitle(String metadata, double timeSec) {
        // Trimming before the comparison makes titles that differ only in surrounding whitespace
        // count as equal.
        if (metadata != null)
            metadata = metadata.trim();

        if (Objects.equals(metadata, currentTitle))
            return false;

        synchronized (segmentsByTime) {
            // A second title at the same time replaces the earlier label at that key.
            segmentsByTime.put(timeSec, new Label(metadata, false));
        }

        currentTitle = metadata;
        // The marker refresh is skipped when no holder or codec player is attached; the title is
        // still stored.
        if (outputSink.holder != null && outputSink.holder.codecPlayer != null)
            outputSink.holder.codecPlayer.updateMarker(outputSink.holder.codecPlayer.track);
        return true;
    }



    /**
     * Called after a frame was handed to {@link #decodeFrame}.
     */
    public abstract void onFrameWritten();

    public abstract void reset();

    public abstract void release();

    public abstract long seekToOffset(long position);

    /**
     * Copies the format of an already probed source.
     *
     * @param mp4 The source to copy from.
     * @throws IOException Thrown if the source could not be prepared.
     */
    public final void restoreState(Mp4Source mp4) throws IOException {
        // parseBoxes runs first because the codec fields are copied from mp4 right after it.
        mp4.parseBoxes();
        codecType = mp4.codecType;
        channelCount = mp4.channels;
        sampleRate = mp4.sampleRate;
        // For FLAC the codec data goes through parseStreamInfo at offset 0, so it must start with
        // the four-byte marker followed by a STREAMINFO block header. That call also overwrites
        // sampleRate and channelCount from the block.
        if (mp4.codecData != null && codecType == 5)
            parseStreamInfo(0, mp4.codecData);
    }

    /**
     * Checks if there's more data we can load into the decoder.
     *
     * @return If there is data.
     */
    public abstract boolean hasMoreFrames();

    /**
     * appendAudio adds the returned value to byteOffset, so it must be the number of bytes this
     * frame accounts for in the offset tables.
     */
    public abstract int decodeFrame(int byteCount, byte[] outputBuffer);


    public abstract void flush();

    /**
     * Receives a title parsed from the stream's tags.
     */
    public abstract void onMetadata(String metadata);


    /**
     * Indexed by the two-bit sample-rate field of an MP3 header; readOggStream rejects field value
     * 3 before any table lookup.
     */
    public static final int[] mpeg1SampleRates = new int[]{
            44100, 48000, 32000
    };
    /**
     * Used for MP3 headers whose version field is 2.
     */
    public static final int[] mpeg2SampleRates = new int[]{
            22050, 24000, 16000
    };
    /**
     * Used for MP3 headers whose version field is 0.
     */
    public static final int[] mpeg25SampleRates = new int[]{
            11025, 12000, 8000
    };
    /**
     * Indexed by the four-bit ADTS sample-rate index; indexes 13 to 15 fall outside the table, and
     * readOggStream builds no frame for them.
     */
    public static final int[] aacSampleRates = new int[]{
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350
    };
    /**
     * Bitrates in kbps, indexed by the four-bit header field, used for version field 3 with layer
     * field 3. The nulls at 0 and 15 leave the bitrate null, so no frame is built for those
     * indexes.
     */
    public static final Integer[] mpeg1Layer1Bitrates = new Integer[]{
            null, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, null
    };
    /**
     * Used for version field 3 with layer field 2.
     */
    public static final Integer[] mpeg1Layer2Bitrates = new Integer[]{
            null, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, null
    };
    /**
     * Used for version field 3 with layer field 1.
     */
    public static final Integer[] mpeg2Layer2Bitrates = new Integer[]{
            null, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, null
    };
    /**
     * Used for version fields 0 and 2 with layer field 3.
     */
    public static final Integer[] mpeg2Layer3Bitrates = new Integer[]{
            null, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, null
    };
    /**
     * Used for version fields 0 and 2 with layer field 1 or 2.
     */
    public static final Integer[] mpeg2Layer1Bitrates = new Integer[]{
            null, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, null
    };


    /**
     * Reads FLAC frames until the input ends or {@link #hasMoreFrames} returns false.
     *
     * @throws StreamException Thrown if there was a problem.
     * @throws IOException    Thrown if there was a problem.
     */
    public final void readAllFrames(DataSource input)
            throws IOException, StreamException {
        // Frames are later copied out of this same array, which BitReader uses as circular
        // storage, so a frame must fit in its 129536 bytes.
        byte[] buffer = new byte[129536];
        // readOggStream has already consumed the marker and STREAMINFO, so these 4 bytes are the
        // next metadata block header or the start of the first frame.
        int bufLen = input.read(buffer, 0, 4, false);

        if (bufLen < 4)
            throw new StreamException(1002);

        int offset;

        /* Skip the metadata blocks (types 0 to 6) in front of the first frame */
        headers:
        for (; ; ) {
            offset = 0;

            // The mask drops the last-block flag, and types below 7 are skipped as metadata. The
            // loop stops at the first byte whose low seven bits are 7 or more, such as a frame's
            // 0xFF sync byte.
            while ((buffer[offset] & 0x7f) < 7) {
                // The block size is the 24-bit big-endian length plus the 4-byte header;
                // bytesToRead is how much of the block lies beyond what the buffer holds. After
                // the initial 4-byte read, a 200-byte block gives boxSize 204 and bytesToRead 200.
                int boxSize = ((buffer[offset + 1] & 0xff) << 16) + 4 + ((buffer[offset + 2] & 0xff) << 8) + (buffer[offset + 3] & 0xff);
                int bytesToRead = boxSize - bufLen + offset;

                offset += boxSize;

                // Reads the rest of the block in chunks into the start of the buffer. offset ends
                // as the size requested for the last chunk, which is where that chunk's data stops
                // when the read returns in full.
                for (; bytesToRead > 0; bytesToRead -= bufLen) {
                    bufLen = input.read(buffer, 0, Math.min(bytesToRead, buffer.length), false);

                    if (bufLen < 0)
                        throw new StreamException(1002);

                    offset = bytesToRead;
                }

                // With fewer than 4 bytes after the block, the next header is read fresh into
                // position 0 and the scan restarts from there.
                if (bufLen - offset < 4) {
                    bufLen = input.read(buffer, 0, 4, false);
                    continue headers;
                }
            }

            break;
        }

        // BitReader starts with the bytes already held in buffer and pulls more through
        // BufferedInput; the skip moves it past the metadata bytes still sitting in the buffer.
        BufferedInput bf = new BufferedInput(input, 8);
        BitReader bitReader = new BitReader(bf, buffer, bufLen, 1);
        bitReader.skipBits(offset * 8);

        // Runs while hasMoreFrames allows; any malformed header throws rather than searching for
        // the next sync.
        while (hasMoreFrames()) {


            // start is the first whole byte of this frame, used later to size it and copy it out.
            int start = bitReader.bitPos > 0 ? bitReader.bytePos + 1 : bitReader.bytePos;

            // These 15 bits together are the FLAC frame sync pattern.
            if (bitReader.readBits(8) != 0xff || bitReader.readBits(7) != 0x7c) throw new IllegalArgumentException();
            boolean variableBlocking = bitReader.readBits(1) == 1;
            // Block-size code: 1 is 192 samples; 2 to 5 give 576, 1152, 2304 and 4608; 6 and 7
            // defer to an 8- or 16-bit field read after the frame number; 8 to 15 give 256 up to
            // 32768.
            int blockSizeEnum = bitReader.readBits(4);
            int frameSamples, extraSamplesBits;
            if (blockSizeEnum == 0) {
                throw new IllegalArgumentException();
            } else if (blockSizeEnum == 0x1) {
                frameSamples = 192;
                extraSamplesBits = 0;
            } else if (blockSizeEnum <= 0x5) {
                frameSamples = 576 << (blockSizeEnum - 2);
                extraSamplesBits = 0;
            } else if (blockSizeEnum == 0x6) {
                frameSamples = 0;
                extraSamplesBits = 8;
            } else if (blockSizeEnum == 0x7) {
                frameSamples = 0;
                extraSamplesBits = 16;
            } else {
                frameSamples = 256 << (blockSizeEnum - 8);
                extraSamplesBits = 0;
            }

            // Sample-rate code: 0 reuses the STREAMINFO rate in this.sampleRate, 1 to 11 index
            // alternateSampleRates, 12 reads kHz in 8 bits, 13 reads Hz in 16 bits, and 14 reads
            // tens of Hz in 16 bits; 15 is rejected. The local sampleRate shadows the field.
            int srEnum = bitReader.readBits(4);
            int sampleRate, sampleRateMultiplier, sampleRateBits = 0;
            if (srEnum == 0) {
                sampleRate = this.sampleRate;
                sampleRateMultiplier = 1;
            } else if (srEnum < 12) {
                sampleRate = alternateSampleRates[srEnum];
                sampleRateMultiplier = 1;
            } else if (srEnum == 12) {
                sampleRate = 0;
                sampleRateMultiplier = 1000;
                sampleRateBits = 8;
            } else if (srEnum == 13) {
                sampleRate = 0;
                sampleRateMultiplier = 1;
                sampleRateBits = 16;
            } else if (srEnum == 14) {
                sampleRate = 0;
                sampleRateMultiplier = 10;
                sampleRateBits = 16;
            } else
                throw new IllegalArgumentException();

            // A channel code below 8 means code + 1 independent channels. Codes 8, 9 and 10 are
            // two-channel stereo modes 1, 2 and 3, which decide below which subframe carries the
            // extra side-channel bit.
            int modeEnum = bitReader.readBits(4),
                    mode, channels;
            if (modeEnum < 8) {
                channels = modeEnum + 1;
                mode = 0;
            } else if (modeEnum < 11) {
                channels = 2;
                switch (modeEnum) {
                    case 8:
                        mode = 1;
                        break;
                    case 9:
                        mode = 2;
                        break;
                    case 10:
                        mode = 3;
                        break;
                    default:
                        throw new IllegalStateException();
                }
            } else
                throw new IllegalArgumentException();

            // Sample-size code 0 falls back to blockSize, which parseStreamInfo sets from
            // STREAMINFO.
            int bitsPerSample = new int[]{blockSize, 8, 12, 0, 16, 20, 24, 32}[bitReader.readBits(3)];
            // The reserved bit after the sample size must be clear.
            if (bitReader.readBits(1) == 1) throw new IllegalArgumentException();

            /* UTF-8 coded frame or sample number */
            int firstByte = bitReader.readBits(8);
            // The leading byte's high bits give the number of continuation bytes, as in UTF-8:
            // 110xxxxx one, 1110xxxx two, up to 1111110x five, and 0xFE six (accepted only with
            // variable blocking). A byte below 0x80 needs nothing, and any other byte with the
            // high bit set is rejected. The number is skipped, not used.
            if ((firstByte & 0xe0) == 0xc0) bitReader.skipBits(8);
            else if ((firstByte & 0xf0) == 0xe0) bitReader.skipBits(16);
            else if ((firstByte & 0xf8) == 0xf0) bitReader.skipBits(24);
            else if ((firstByte & 0xfc) == 0xf8) bitReader.skipBits(32);
            else if ((firstByte & 0xfe) == 0xfc) bitReader.skipBits(40);
            else if (variableBlocking && (firstByte & 0xff) == 0xfe) bitReader.skipBits(48);
            else if ((firstByte & 0x80) != 0) throw new IllegalArgumentException();

            // The deferred block-size and sample-rate fields follow the frame number, so they are
            // read here. For example, code 6 with a byte of 0xFF gives 256 samples.
            if (extraSamplesBits > 0) frameSamples = 1 + bitReader.readBits(extraSamplesBits);
            if (sampleRateBits > 0) sampleRate = sampleRateMultiplier * bitReader.readBits(sampleRateBits);

            /* CRC-8 */
            bitReader.skipBits(8);


            // Subframes are skipped without decoding, only to find where the frame ends; each
            // needs the sample width and frameSamples.
            for (int c = 0; c < channels; ++c) {
                /* The side channel carries one extra bit */
                int blockSize = (mode == 1 || mode == 3) && c == 1 ? bitsPerSample + 1 : (mode == 2) && c == 0 ? bitsPerSample + 1 : bitsPerSample;
                // A zero padding bit precedes each subframe type.
                if (bitReader.readBits(1) == 1) throw new IllegalArgumentException();
                int subFrameType = bitReader.readBits(6);
                // When the wasted-bits flag is set, a unary count follows; the loop peeks the bit
                // at the current position and steps forward until it has passed a 1.
                if (bitReader.readBits(1) > 0) {
                    /* Wasted bits per sample, unary coded */
                    boolean bit;
                    do {
                        bit = ((bitReader.byteAt(0) & 0xff) >> (7 - bitReader.bitPos) & 1) == 1;
                        bitReader.skipBits(1);
                    } while (!bit);
                }
                // Type 0 (constant) stores one sample; type 1 (verbatim) stores every sample at
                // full width.
                if (subFrameType == 0) bitReader.skipBits(blockSize);
                else if (subFrameType == 1) bitReader.skipBits(blockSize * frameSamples);
                else {
                    // Types 2 to 7 and 13 to 31 are rejected. Types 8 to 12 are fixed predictors
                    // of order type & 7 (0 to 4), and 32 to 63 are LPC with order (type & 31) + 1;
                    // each starts with that many raw warm-up samples.
                    if (subFrameType < 8) throw new IllegalArgumentException();
                    if (subFrameType > 12 && subFrameType < 32) throw new IllegalArgumentException();
                    int qlpOrder;
                    if (subFrameType <= 12) {
                        qlpOrder = subFrameType & 7;
                        bitReader.skipBits(blockSize * qlpOrder);
                    } else {
                        qlpOrder = (subFrameType & 31) + 1;
                        bitReader.skipBits(blockSize * qlpOrder);
                        // LPC adds a 4-bit precision stored minus one (a field of 15 gives 16 and
                        // is rejected), a 5-bit shift, and one coefficient of that precision per
                        // order.
                        int qlpPrecision = bitReader.readBits(4) + 1;
                        if (qlpPrecision > 15) throw new IllegalArgumentException();
                        bitReader.skipBits(5);
                        bitReader.skipBits(qlpPrecision * qlpOrder);
                    }
                    // Residual method 0 uses 4-bit Rice parameters with escape value 15, and
                    // method 1 uses 5-bit parameters with escape value 31; methods 2 and 3 are
                    // rejected.
                    int residualCodingMethod = bitReader.readBits(2);
                    if (residualCodingMethod > 1) throw new IllegalArgumentException();
                    int partitionCountLog2 = bitReader.readBits(4);
                    int partitionCountBits = 4, partitionCountLimit = 15;
                    if (residualCodingMethod == 1) {
                        partitionCountBits = 5;
                        partitionCountLimit = 31;
                    }
                    // The block splits into 2^order partitions, and the first one is short by the
                    // predictor order because the warm-up samples carry no residual. For example,
                    // 4096 samples, partition order 2 and LPC order 8 give partitions of 1024, the
                    // first holding 1016 residuals.
                    int partitionCount = 1 << partitionCountLog2,
                            samplesPerPartition = frameSamples >> partitionCountLog2;
                    for (int p = 0; p < partitionCount; p++) {
                        int partitionSamples = p == 0 ? samplesPerPartition - qlpOrder : samplesPerPartition;
                        int codingParam = bitReader.readBits(partitionCountBits);
                        if (codingParam < partitionCountLimit) {
                            // Each Rice-coded residual is a unary quotient ended by a 1 bit,
                            // followed by codingParam low bits.
                            for (int escapeCount = 0; escapeCount < partitionSamples; escapeCount++) {
                                boolean bit;
                                do {
                                    bit = ((bitReader.byteAt(0) & 0xff) >> (7 - bitReader.bitPos) & 1) == 1;
                                    bitReader.skipBits(1);
                                } while (!bit);
                                bitReader.skipBits(codingParam);
                            }
                        } else {
                            // An escaped partition gives a 5-bit width, then every residual raw at
                            // that width; a width of 0 means nothing follows.
                            int escapeBits = bitReader.readBits(5);
                            if (escapeBits > 0) {
                                bitReader.skipBits(escapeBits * partitionSamples);
                            }
                        }
                    }
                }

            }

            // The frame pads to a byte boundary before its CRC-16, so any partial byte is passed
            // over.
            if (bitReader.bitPos > 0) {
                bitReader.bytePos++;
                bitReader.bitPos = 0;
            }

            /* CRC-16 */
            bitReader.skipBits(16);

            // end is the first byte after the frame, rounded the same way start was.
            int bitPos = bitReader.bitPos;
            int end = bitReader.bytePos;
            if (bitPos > 0)
                end++;
            int dataBytes = end - start;
            // For example, 4096 samples at 44100 Hz last about 0.0929 s.
            double duration = (double) frameSamples / sampleRate;
            byte[] tmp = new byte[dataBytes];
            byte[] bb = bitReader.buffer;

            /* The reader's buffer is circular */
            int c = bb.length, r = (bitPos > 0 ? bitReader.bytePos + 1 : bitReader.bytePos) % c, p = (c + r - dataBytes) % c;

            if (p > r) {
                int part1 = c - p;
                System.arraycopy(bb, p, tmp, 0, part1);
                System.arraycopy(bb, 0, tmp, part1, r);
            } else if (p < r) System.arraycopy(bb, p, tmp, 0, r - p);
            appendAudio(tmp, dataBytes, duration, Math.max(0, frameSamples));
        }
    }


    /**
     * Indexed by FLAC frame sample-rate codes 1 to 11; entry 0 is never read, because code 0 takes
     * the STREAMINFO rate.
     */
    public static final int[] alternateSampleRates = new int[]{
            0, 88200, 176400, 192000, 8000, 16000, 22050, 24000, 32000, 44100, 48000, 96000
    };


    /**
     * Called from {@link #appendAudio} each time another granule has been buffered.
     */
    public abstract void publishFormat(AdSession sink);

    public final int getSampleRate() {

        return sampleRate;
    }

    public final byte getCodecType() {

        return codecType;
    }


    /**
     * Reads a FLAC STREAMINFO block and keeps it as the codec header.
     *
     * @param offset Where the block starts, including the "fLaC" marker.
     * @param buffer The buffer to read from.
     */
    public final void parseStreamInfo(int offset, byte[] buffer) {
        // offset is at the four-byte marker, so the block header sits at +4 and its 24-bit length
        // at +5 to +7; adding 8 covers the marker and the header. A 34-byte STREAMINFO gives 42.
        int metaLength = ((buffer[offset+5] &0xff) << 16)+8+((buffer[offset+6] &0xff) << 8)+(buffer[offset+7] &0xff);

        // The block type in the low seven bits at +4 must be 0 (STREAMINFO); the last-block flag
        // is ignored.
        if ((buffer[offset+4] &0x7f) != 0)
            throw new IllegalArgumentException();

        // The whole block, marker included, must lie inside buffer.
        if (metaLength > buffer.length - offset)
            throw new IllegalArgumentException();

        // The sample rate spans 20 bits: bytes +18 and +19 and the high nibble of +20. Example:
        // 0x0A, 0xC4, 0x42, 0xF0 give 40960 + 3136 + 4 = 44100 Hz, ((0x42 & 0xE) >> 1) + 1 = 2
        // channels, and 0 + 1 + 15 = 16 bits per sample.
        byte packed = buffer[offset+20];
        sampleRate = ((buffer[offset+18] &0xff) << 12)+((buffer[offset+19] &0xff) << 4)+((packed &0xf0) >> 4);
        channelCount = ((packed &0xe) >> 1)+1;
        // blockSize takes the 5-bit sample size (stored minus one); readAllFrames uses it when a
        // frame gives sample-size code 0.
        blockSize = ((packed &1) << 4)+1+((buffer[offset+21] &0xf0) >> 4);

        // The copy keeps the marker, block header and body together, so it forms a complete FLAC
        // header on its own.
        identificationHeader = ByteBuffer.allocateDirect(metaLength);
        identificationHeader.put(buffer, offset, metaLength);
        /* Mark the block as the last metadata block */
        identificationHeader.put(4, (byte) (buffer[offset+4] &0xff | 0x80));
        int bitsPerSample = ((buffer[offset+20] &1) << 4)+1+((buffer[offset+21] &0xf0) >> 4);
        // An estimate from the format alone: 44100 Hz, 2 channels and 16 bits give 11289600 / 13,
        // about 868431.
        averageBitrate = sampleRate*channelCount*bitsPerSample*8.0f/13.0f;
        /* Declare the codec to be flac */
        codecType = 5;
    }

    /**
     * Works on one unit at a time, with pageOnDeck as the unit being filled: sequence is its total
     * length, duration its play time, and downloadAttempts how many of its bytes buffer already
     * holds. lastHeaderPosition is the stream position where that unit ends. Each pass either
     * reads more of the body or, once nothing remains, reads and classifies the next header.
     * Returns when hasMoreFrames turns false, at the end of an infinite stream, or after handing
     * native FLAC to readAllFrames.
     */
    public final void readOggStream(DataSource input, boolean infiniteStream) throws IOException, StreamException {
        // headerBytes starts at 10 bytes, enough to classify MP3, ADTS, ID3 and the Ogg and FLAC
        // markers; larger arrays replace it for Ogg page headers and STREAMINFO. tmp holds up to
        // 4096 tag bytes.
        int canRead = 131072, pageBufferLen, wanted;
        byte[] buffer = new byte[canRead], tmp = new byte[4096], headerBytes = new byte[10];
        Segment pageOnDeck = null;
        long lastHeaderPosition = 0;
        // firstPageSkipped becomes true once the format is confirmed, either by a matching next
        // header or directly for Ogg and FLAC; after that, an MP3 or AAC header that yields no
        // frame throws instead of resyncing. headerDecoded marks Ogg mode, where page bodies are
        // split into packets.
        boolean headerDecoded, firstPageSkipped = false;

        for (pageBufferLen = 0, wanted = headerBytes.length, headerDecoded = false; hasMoreFrames(); ) {
            /* Double check position */
            int bytesToIgnore = (int) (lastHeaderPosition-input.getPosition()),
                    headerLen;

            // bytesToIgnore is how much of the current unit is still unread; a positive value
            // means keep filling buffer, otherwise a header is read.
            if (bytesToIgnore > 0) {
                if (pageOnDeck == null)
                    throw new IllegalStateException();

                // Reads at most the rest of the unit, appending after the bytes already held.
                int offset = pageOnDeck.downloadAttempts, pageLen = pageOnDeck.sequence;

                // The unit is complete when the bytes held equal its length.
                if ((pageOnDeck.downloadAttempts = input.read(buffer, offset, Math.min(bytesToIgnore, pageLen-offset), false)+offset) == pageLen) {
                    if (!firstPageSkipped) {
                        // Peeks the next two header bytes into headerBytes; on a match they stay
                        // counted in pageBufferLen, so the next header continues from them.
                        pageBufferLen = input.read(headerBytes, 0, 2, false);

                        /* The next header must start like this one, otherwise skip ahead and drop the codec headers */
                        if (headerBytes[0] == buffer[0] && headerBytes[1] == buffer[1])
                            firstPageSkipped = true;
                        else {
                            // On a mismatch, input skips pageLen + 1 bytes; if that succeeds,
                            // lastHeaderPosition is pulled back by pageLen - 1 and the peeked
                            // bytes are dropped. Either way, codec headers gathered so far are
                            // cleared so later header packets rebuild them.
                            if (input.skip(pageLen+1)) {
                                --pageLen;
                                lastHeaderPosition-=pageLen;
                                pageBufferLen = 0;
                            }

                            identificationHeader = null;
                            setupHeader = null;
                            opusHeader = null;
                        }
                    }

                    // Only units completed after sync is confirmed reach the packet parser and
                    // appendAudio.
                    if (firstPageSkipped) {
                        if (headerDecoded) {
                            // In an Ogg page, byte 26 is the segment count, lacing values start at
                            // 27, and the first packet follows them.
                            int segmentCount = buffer[26] &0xff, dataOffset = 27+segmentCount, entryLen = 0, lastSegmentSize = 0;

                            for (int z = 0; z < segmentCount; ++z) {
                                int t = buffer[z+27] &0xff;

                                // Lacing values add up into one packet until a value below 255
                                // ends it. A 255 in the final slot is also treated as a packet end
                                // here, so such a packet covers only its part in this page.
                                entryLen += t;

                                /* A lacing value of 255 continues the packet */
                                if (t == 255 && z < segmentCount-1)
                                    continue;

                                // dataOffset advances by the previous packet's length, so it
                                // points at the packet just completed.
                                dataOffset += lastSegmentSize;

                                /* Empty */
                                if (entryLen == 0) {
                                    // A zero-length packet is skipped, and lastSegmentSize 0 keeps
                                    // dataOffset in place.
                                    lastSegmentSize = entryLen;
                                    continue;
                                }

                                // While Ogg FLAC header packets remain, each one not starting with
                                // 0x7F is a FLAC metadata block (one type byte, three length
                                // bytes). It is appended to identificationHeader, and a type 4
                                // block also has its comments parsed. The break leaves the lacing
                                // loop, so later packets in the same page are not examined. A 0x7F
                                // packet ends the header phase.
                                if (remainingChunks > 0) {
                                    /* FLAC in Ogg: append the remaining metadata blocks to the header */
                                    if ((buffer[dataOffset] &0x7f) != 127) {
                                        if ((buffer[dataOffset] &0x7f) == 4)
                                            parseVorbisComments(dataOffset+4, buffer);

                                        // A direct buffer cannot grow, so a new one is built
                                        // holding the old header bytes plus this packet.
                                        ByteBuffer joinedBuffer = ByteBuffer.allocateDirect(identificationHeader.capacity()+entryLen);

                                        identificationHeader.rewind();
                                        joinedBuffer.put(identificationHeader);
                                        joinedBuffer.put(buffer, dataOffset, entryLen);
                                        identificationHeader = joinedBuffer;
                                        --remainingChunks;
                                        break;
                                    }

                                    remainingChunks = 0;
                                }

                                /* Vorbis header packet */
                                if (entryLen >= 7 &&
                                        buffer[dataOffset+1] == 118 &&
                                        buffer[dataOffset+2] == 111 &&
                                        buffer[dataOffset+3] == 114 &&
                                        buffer[dataOffset+4] == 98 &&
                                        buffer[dataOffset+5] == 105 &&
                                        buffer[dataOffset+6] == 115) {

                                    // The Vorbis packet type byte: 1 is identification, 3
                                    // comments, 5 setup.
                                    switch (buffer[dataOffset] &0xff) {
                                        /* Identification header */
                                        case 1:
                                            // After the type byte and signature come the version
                                            // at +7 to +10, channels at +11, the sample rate as
                                            // 32-bit little-endian at +12 to +15, then three
                                            // 32-bit bitrate fields at +16, +20 and +24.
                                            channelCount = buffer[dataOffset+11] &0xff;
                                            sampleRate = (buffer[dataOffset+12] &0xff) +((buffer[dataOffset+13] &0xff) << 8)+((buffer[dataOffset+14] &0xff) << 16)+((buffer[dataOffset+15] &0xff) << 24);


                                            long nominalBitrate = (buffer[dataOffset+16] &0xffL) +((buffer[dataOffset+17] &0xffL) << 8)+((buffer[dataOffset+18] &0xffL) << 16)+((buffer[dataOffset+19] &0xffL) << 24);
                                            long minimumBitrate = (buffer[dataOffset+20] &0xffL) +((buffer[dataOffset+21] &0xffL) << 8)+((buffer[dataOffset+22] &0xffL) << 16)+((buffer[dataOffset+23] &0xffL) << 24);
                                            long maximumBitrate = (buffer[dataOffset+24] &0xffL) +((buffer[dataOffset+25] &0xffL) << 8)+((buffer[dataOffset+26] &0xffL) << 16)+((buffer[dataOffset+27] &0xffL) << 24);

                                            // The average takes the field at +20 when positive,
                                            // else the one at +16, else the one at +24.
                                            averageBitrate = minimumBitrate > 0 ? (float) minimumBitrate :
                                                    nominalBitrate > 0 ? nominalBitrate : maximumBitrate;

                                            // The whole identification packet is kept for
                                            // buildTaggedHeaders.
                                            identificationHeader = ByteBuffer.allocateDirect(entryLen);
                                            identificationHeader.put(buffer, dataOffset, entryLen);
                                            break;
                                        /* VORBIS_COMMENTS header */
                                        case 3:
                                            // Comments start after the one-byte type and six-byte
                                            // signature.
                                            parseVorbisComments(dataOffset+7, buffer);
                                            break;
                                        /* Setup header */
                                        case 5:
                                            // The setup packet is walked field by field only to
                                            // reach the mode list at its end; everything before it
                                            // is skipped by computing each field's width. The
                                            // codebook count is the byte at +7 plus one.
                                            int headersToRead = 1+(buffer[dataOffset+7] &0xff), header;
                                            // The reader has no input source, so every bit of the
                                            // setup packet must already be in buffer.
                                            BitReader segmentReader = new BitReader(null, buffer, canRead, 0);
                                            segmentReader.skipBits(8*(dataOffset+8));

                                            for (header = 0; header < headersToRead; ++header) {
                                                // Each codebook begins with a 24-bit sync; a
                                                // mismatch means the walk has lost its place.
                                                if (segmentReader.readBits(24) != 0x564342) /* BCV */
                                                    throw new RuntimeException("");


                                                int codebookDimensions = segmentReader.readBits(16), codebookEntries = segmentReader.readBits(24), j;

                                                // When the first flag bit is clear, lengths are
                                                // listed per entry: a second bit chooses whether
                                                // each entry has a presence bit before its 5-bit
                                                // length.
                                                if (!segmentReader.readBit()) {
                                                    boolean orderedEntries = segmentReader.readBit();

                                                    for (j = 0; j < codebookEntries; ++j)
                                                        if (orderedEntries) {
                                                            /* Entry present */
                                                            if (segmentReader.readBit())
                                                                segmentReader.readBits(5);
                                                        } else
                                                            segmentReader.readBits(5);
                                                } else {
                                                    // Otherwise lengths come in runs: a starting length,
                                                    // then for each length a count of entries that have
                                                    // it, read in StringUtils.bitLength(entries left)
                                                    // bits. The inner loop only advances j by that
                                                    // count. A length past 32 or a count larger than
                                                    // what remains is rejected.
                                                    int codewordLength = segmentReader.readBits(5)+1;
                                                    j = 0;

                                                    while (j < codebookEntries) {
                                                        int entry, entriesNumber = segmentReader.readBits(StringUtils.bitLength(codebookEntries-j));

                                                        if (codewordLength++ > 32 || entriesNumber > codebookEntries-j)
                                                            throw new RuntimeException("");

                                                        for (entry = 0; entry < entriesNumber && j < codebookEntries; ++entry, ++j) ;
                                                    }
                                                }

                                                // Lookup type 0 has no value table; types 1 and 2
                                                // carry two 32-bit fields, a 4-bit value width
                                                // stored minus one, a sequence bit, and then the
                                                // values.
                                                int lookupType = segmentReader.readBits(4);

                                                if (lookupType > 2)
                                                    throw new RuntimeException("");

                                                if (lookupType == 1 || lookupType == 2) {
                                                    segmentReader.skipBits(32);
                                                    segmentReader.skipBits(32);

                                                    int valueBits = segmentReader.readBits(4)+1;

                                                    segmentReader.skipBits(1);

                                                    long quantValues;

                                                    // Type 1 stores floor(entries^(1/dims)) values and
                                                    // type 2 stores entries × dims. For example, 16
                                                    // entries in 2 dimensions give 4 values for type 1
                                                    // and 32 for type 2.
                                                    if (lookupType == 1)
                                                        if (codebookDimensions != 0)
                                                            quantValues = (long) Math.floor(Math.pow(codebookEntries, 1/ ((double) codebookDimensions)));
                                                        else
                                                            quantValues = 0;
                                                    else
                                                        quantValues = (long) codebookEntries*codebookDimensions;

                                                    segmentReader.skipBits((int) (quantValues*valueBits));
                                                }
                                            }

                                            // Time-domain transform placeholders: a 6-bit count
                                            // plus one, each a 16-bit field that must be zero.
                                            int num = segmentReader.readBits(6)+1;

                                            for (int j = 0; j < num; ++j)
                                                /* Time domain transforms, must be zero */
                                                if (segmentReader.readBits(16) != 0)
                                                    throw new IllegalArgumentException();

                                            // Floor configurations: a 6-bit count plus one, each
                                            // with a 16-bit type of 0 or 1; anything else is
                                            // rejected.
                                            num = segmentReader.readBits(6)+1;

                                            /* Floors */
                                            for (int modeIndex = 0; modeIndex < num; ++modeIndex) {
                                                int timeType = segmentReader.readBits(16);

                                                if (timeType != 0)
                                                    if (timeType == 1) {
                                                        // Floor 1 has a 5-bit partition count and a 4-bit
                                                        // class per partition; the highest class plus one
                                                        // gives how many class descriptions follow.
                                                        int grad = segmentReader.readBits(5);
                                                        int[] codebookPointer = new int[grad];
                                                        int max = -1;

                                                        for (int k = 0; k < grad; ++k) {
                                                            int x = segmentReader.readBits(4);
                                                            codebookPointer[k] = x;

                                                            if (x > max)
                                                                max = x;
                                                        }

                                                        ++max;
                                                        int[] codebooks = new int[max];

                                                        // Each class has a 3-bit dimension count plus one
                                                        // and a 2-bit subclass exponent, then a master book
                                                        // byte when the exponent is nonzero, then 2^exponent
                                                        // subclass book bytes.
                                                        for (int k = 0; k < max; ++k) {
                                                            codebooks[k] = 1+segmentReader.readBits(3);

                                                            int st = segmentReader.readBits(2);

                                                            if (st > 0)
                                                                segmentReader.skipBits(8);

                                                            for (int i = 0; i < (1 << st); ++i) {
                                                                segmentReader.skipBits(8);
                                                            }
                                                        }

                                                        // A 2-bit multiplier is skipped, then rangeBits
                                                        // gives the width of each X position.
                                                        segmentReader.skipBits(2);

                                                        int rangeBits = segmentReader.readBits(4);

                                                        // Each partition adds its class's dimension count of
                                                        // X positions. For example, two partitions of a
                                                        // 3-dimension class with rangeBits 7 skip 6 × 7 = 42
                                                        // bits.
                                                        for (int i = 0, k = 0, lim = 0; i < grad; ++i) {
                                                            int bookNumber = codebooks[codebookPointer[i]];

                                                            lim += bookNumber;
                                                            for (; k < lim; ++k)
                                                                segmentReader.skipBits(rangeBits);
                                                        }
                                                    } else
                                                        throw new RuntimeException();
                                                else {
                                                    //floor0_order
                                                    segmentReader.skipBits(8);
                                                    //floor0_rate
                                                    segmentReader.skipBits(16);
                                                    //floor0_bark_map_size
                                                    segmentReader.skipBits(16);
                                                    //floor0_amplitude_bits
                                                    segmentReader.skipBits(6);
                                                    //floor0_amplitude_offset
                                                    segmentReader.skipBits(8);

                                                    // A 4-bit book count plus one, then one byte per
                                                    // book.
                                                    int books = segmentReader.readBits(4)+1;

                                                    for (int book = 0; book < books; ++book)
                                                        //floor0_book_list
                                                        segmentReader.skipBits(8);
                                                }
                                            }

                                            // Residue configurations: each has a 16-bit type of 0
                                            // to 2, three 24-bit fields, a 6-bit classification
                                            // count plus one, and a classbook byte.
                                            num = segmentReader.readBits(6)+1;

                                            /* Residues */
                                            for (int floorType; num > 0; --num) {
                                                floorType = segmentReader.readBits(16);

                                                if (floorType > 2)
                                                    throw new RuntimeException("");
                                                //residue_begin
                                                segmentReader.skipBits(24);
                                                //residue_end
                                                segmentReader.skipBits(24);
                                                //residue_partition_size
                                                segmentReader.skipBits(24);
                                                int floorSubClasses = segmentReader.readBits(6)+1;
                                                //residue_classbook
                                                segmentReader.skipBits(8);
                                                int[] floorMap = new int[floorSubClasses];

                                                // Each classification's cascade bitmap is 3 low bits
                                                // plus, if flagged, 5 high bits, and every set bit
                                                // adds one book byte below. For example, low bits
                                                // 0b101 with no flag need two book bytes.
                                                for (int j = 0; j < floorSubClasses; ++j) {
                                                    int cases = segmentReader.readBits(3);

                                                    if (segmentReader.readBit())
                                                        cases +=8*segmentReader.readBits(5);

                                                    floorMap[j] = cases;
                                                }

                                                for (int j = 0; j < floorSubClasses; ++j)
                                                    for (int bit = 0; bit < 8; ++bit)
                                                        if ((floorMap[j] & (1 << bit)) != 0)
                                                            segmentReader.skipBits(8);
                                            }

                                            // The coupling and multiplex widths depend on the
                                            // channel count, so the identification packet must
                                            // have been parsed before this one.
                                            int channels = channelCount;
                                            num = segmentReader.readBits(6)+1;

                                            /* Mappings */
                                            for (int point = 0; point < num; ++point) {
                                                // Only mapping type 0 has fields that get skipped.
                                                if (segmentReader.readBits(16) == 0) {
                                                    int submaps;

                                                    if (segmentReader.readBit())
                                                        submaps = 1+segmentReader.readBits(4);
                                                    else
                                                        submaps = 1;

                                                    // Coupling gives an 8-bit step count plus one; each
                                                    // step names two channels in
                                                    // StringUtils.bitLength(channels - 1) bits.
                                                    if (segmentReader.readBit()) {
                                                        int n1 = 1+segmentReader.readBits(8);

                                                        for (int j = 0; j < n1; ++j) {
                                                            int dim = channels-1;

                                                            segmentReader.skipBits(StringUtils.bitLength(dim));
                                                            segmentReader.skipBits(StringUtils.bitLength(dim));
                                                        }
                                                    }

                                                    // These 2 reserved bits must be zero.
                                                    if (segmentReader.readBits(2) != 0)
                                                        throw new RuntimeException();

                                                    // The channel-to-submap multiplex is present only
                                                    // with more than one submap.
                                                    if (submaps > 1)
                                                        for (int j = 0; j < channels; ++j)
                                                            segmentReader.skipBits(4);

                                                    // Each submap has an unused time byte, a floor
                                                    // number and a residue number.
                                                    for (int j = 0; j < submaps; ++j) {
                                                        segmentReader.skipBits(8);
                                                        segmentReader.skipBits(8);
                                                        segmentReader.skipBits(8);
                                                    }
                                                }
                                            }

                                            // Modes: a 6-bit count plus one, each with a block
                                            // flag, 16-bit window type, 16-bit transform type and
                                            // 8-bit mapping number; only the block flags are kept.
                                            int modeCount = segmentReader.readBits(6);
                                            num = modeCount+1;

                                            boolean[] blockFlags = new boolean[num];

                                            for (int mode = 0; mode < num; ++mode) {
                                                boolean blockFlag = segmentReader.readBit();
                                                /* Window type */
                                                segmentReader.skipBits(16);
                                                /* Transform type */
                                                segmentReader.skipBits(16);
                                                /* Mapping */
                                                segmentReader.skipBits(8);
                                                blockFlags[mode] = blockFlag;
                                            }

                                            modeBlockFlags = blockFlags;
                                            blockSizeLog2 = StringUtils.bitLength(modeCount);

                                            /* Framing bit */
                                            if (!segmentReader.readBit())
                                                throw new IllegalArgumentException();

                                            // The whole setup packet is kept for
                                            // buildTaggedHeaders.
                                            setupHeader = ByteBuffer.allocateDirect(entryLen);
                                            setupHeader.put(buffer, dataOffset, entryLen);
                                            break;
                                    }

                                    // codecType becomes 3 after any Vorbis header packet, whatever
                                    // its type byte.
                                    codecType = 3;
                                }
                                /* Start of OPUS stream */
                                else if (entryLen >= 18 &&
                                        buffer[dataOffset] == 79 &&
                                        buffer[dataOffset+1] == 112 &&
                                        buffer[dataOffset+2] == 117 &&
                                        buffer[dataOffset+3] == 115 &&
                                        buffer[dataOffset+4] == 72 &&
                                        buffer[dataOffset+5] == 101 &&
                                        buffer[dataOffset+6] == 97 &&
                                        buffer[dataOffset+7] == 100) {
                                    // The identification packet is kept with little-endian order,
                                    // the order of its multi-byte fields.
                                    identificationHeader = ByteBuffer.allocateDirect(entryLen);
                                    identificationHeader.put(buffer, dataOffset, entryLen);
                                    identificationHeader.order(ByteOrder.LITTLE_ENDIAN);
                                    // Both are fresh 8-byte buffers, so setupHeader is non-null
                                    // for Opus too.
                                    setupHeader = ByteBuffer.allocate(8);
                                    opusHeader = ByteBuffer.allocate(8);

                                    // The sample rate is the 32-bit little-endian value at +12,
                                    // and the channel count is the byte at +9.
                                    sampleRate = (buffer[dataOffset+12] &0xff) +((buffer[dataOffset+13] &0xff) << 8)+((buffer[dataOffset+14] &0xff) << 16)+((buffer[dataOffset+15] &0xff) << 24);
                                    channelCount = buffer[dataOffset+9] &0xff;

                                    // With a nonzero channel mapping family at +18, the stream
                                    // count at +19 must be nonzero.
                                    if ((buffer[dataOffset+18] &0xff) > 0 && (buffer[dataOffset+19] &0xff) == 0)
                                        throw new IllegalArgumentException();

                                    codecType = 4;
                                }
                                /* OPUS comment header */
                                else if (buffer[dataOffset] == 79 &&
                                        buffer[dataOffset+1] == 112 &&
                                        buffer[dataOffset+2] == 117 &&
                                        buffer[dataOffset+3] == 115 &&
                                        buffer[dataOffset+4] == 84 &&
                                        buffer[dataOffset+5] == 97 &&
                                        buffer[dataOffset+6] == 103 &&
                                        buffer[dataOffset+7] == 115) {
                                    // Comments start after the 8-byte signature; setting tagsRead
                                    // switches later unrecognised packets to bitrate averaging.
                                    parseVorbisComments(dataOffset+8, buffer);
                                    tagsRead = true;
                                } else if (tagsRead) {
                                    int samples;

                                    // The low two bits of the first byte give the frame count:
                                    // code 0 is one frame, codes 1 and 2 are two, and code 3 takes
                                    // a count from the low six bits of the next byte.
                                    switch (buffer[dataOffset] &3) {
                                        case 0:
                                            samples = 1;
                                            break;
                                        case 1:
                                        case 2:
                                            samples = 2;
                                            break;
                                        default:
                                            samples = buffer[dataOffset+1] &0x3f;
                                            break;
                                    }

                                    float bitsPerOpusFrame;
                                    // The top five bits pick the configuration, and
                                    // bitsPerOpusFrame receives that configuration's frame
                                    // duration in milliseconds.
                                    int configs = buffer[dataOffset] &0xf8;

                                    switch (configs >>> 3) {
                                        case 0:
                                        case 4:
                                        case 8:
                                        case 12:
                                        case 14:
                                        case 18:
                                        case 22:
                                        case 26:
                                        case 30:
                                            bitsPerOpusFrame = 10;
                                            break;
                                        case 1:
                                        case 5:
                                        case 9:
                                        case 13:
                                        case 15:
                                        case 19:
                                        case 23:
                                        case 27:
                                        case 31:
                                            bitsPerOpusFrame = 20;
                                            break;
                                        case 2:
                                        case 6:
                                        case 10:
                                            bitsPerOpusFrame = 40;
                                            break;
                                        case 3:
                                        case 7:
                                        case 11:
                                            bitsPerOpusFrame = 60;
                                            break;
                                        case 16:
                                        case 20:
                                        case 24:
                                        case 28:
                                            bitsPerOpusFrame = (float) 2.5;
                                            break;
                                        default:
                                            /* Configs 17, 21, 25, 29 */
                                            bitsPerOpusFrame = 5;
                                            break;
                                    }

                                    // Bits per second are bytes × 8 × 1000 over the total
                                    // milliseconds. For example, a 160-byte packet with
                                    // configuration 1 (20 ms) and one frame gives 1280000 / 20 =
                                    // 64000.
                                    float bitrate = (entryLen*8*1000/(bitsPerOpusFrame*samples));
                                    ++averageCount;
                                    // A running mean: each packet moves the average by (new -
                                    // average) / count, so the first packet sets it outright.
                                    averageBitrate+=(bitrate-averageBitrate)/averageCount;
                                }
                                /* Ogg FLAC mapping header */
                                else if (buffer[dataOffset] == 127 &&
                                        buffer[dataOffset+1] == 70 &&
                                        buffer[dataOffset+2] == 76 &&
                                        buffer[dataOffset+3] == 65 &&
                                        buffer[dataOffset+4] == 67) {
                                    /* Number of header packets that follow */
                                    remainingChunks = ((buffer[dataOffset+7] &0xff) << 8)+(buffer[dataOffset+8] &0xff);
                                    /* Get StreamInfo */
                                    parseStreamInfo(dataOffset+9, buffer);
                                }

                                lastSegmentSize = entryLen;
                                entryLen = 0;
                            }
                        }

                        // The whole unit, header included, goes to appendAudio with the duration
                        // set when its header was read; for Ogg, the packet walk above only fills
                        // the format fields.
                        int packetLength = pageOnDeck.sequence;
                        double duration = pageOnDeck.duration;

                        appendAudio(buffer, packetLength, duration, 0);
                    }

                    // Clearing pageOnDeck means the next pass, with nothing left to read, reads a
                    // new header.
                    pageOnDeck = null;
                }
            } else {
                // Being past the expected end is accepted only when header bytes are already
                // buffered, such as the two peeked bytes.
                if (bytesToIgnore < 0 && pageBufferLen <= 0)
                    throw new IllegalStateException();

                /* Read the header first */
                if ((headerLen = input.read(headerBytes, pageBufferLen, wanted-pageBufferLen, true)) < 0)
                    if (infiniteStream)
                        return;
                    else
                        throw new EOFException();

                // Reads add up until wanted bytes are held; a partial header waits for the next
                // pass.
                pageBufferLen += headerLen;

                if (pageBufferLen != wanted)
                    continue;

                int oggSync = headerBytes[0] &0xff;

                /* MP3 */
                if ((oggSync != 255 || (headerBytes[1] &0xf6) != 240 || headerDecoded || codecType == 5) && oggSync == 255 && (headerBytes[1] &0xe0) == 0xe0 && (headerBytes[1] &6) != 0 && (headerBytes[2] &0xf0) != 0xf0 && (headerBytes[2] &12) != 12 && !headerDecoded) {
                    Integer mp3SampleRate = null;
                    // Version fields 0, 2 and 3 select mpeg25SampleRates, mpeg2SampleRates and
                    // mpeg1SampleRates; version field 1 leaves the rate null, so no frame is
                    // built.
                    int versionEnum = (headerBytes[1] &0x18) >> 3,
                            sampleRateIndex = (headerBytes[2] &0xc) >> 2;

                    pageOnDeck = null;

                    switch (versionEnum) {
                        case 0:
                            if (3 > sampleRateIndex)
                                mp3SampleRate = mpeg25SampleRates[sampleRateIndex];
                            break;
                        case 2:
                            if (3 > sampleRateIndex)
                                mp3SampleRate = mpeg2SampleRates[sampleRateIndex];
                            break;
                        case 3:
                            if (3 > sampleRateIndex)
                                mp3SampleRate = mpeg1SampleRates[sampleRateIndex];
                            break;
                    }

                    if (mp3SampleRate != null) {
                        // Stays 384 when the layer field is 3.
                        double samplesPerFrame = 384.0;

                        sampleRate = mp3SampleRate;

                        int layerEnum = (headerBytes[1] &6) >> 1,
                                bitrateEnum = (headerBytes[2] &0xf0) >> 4;

                        Integer bitrate;

                        // For version fields 0 and 2: layer 1 uses mpeg2Layer1Bitrates with 576
                        // samples, layer 2 the same table with 1152, and layer 3
                        // mpeg2Layer3Bitrates with 384. For version field 3: layer 1 uses
                        // mpeg2Layer2Bitrates with 1152, layer 2 mpeg1Layer2Bitrates with 1152,
                        // and layer 3 mpeg1Layer1Bitrates with 384.
                        switch (versionEnum) {
                            case 0:
                            case 2:
                                Integer[] bitrates = mpeg2Layer1Bitrates;

                                switch (layerEnum) {
                                    case 1:
                                        bitrate = bitrates[bitrateEnum];
                                        samplesPerFrame = 576.0;
                                        break;
                                    case 2:
                                        bitrate = bitrates[bitrateEnum];
                                        samplesPerFrame = 1152.0;
                                        break;
                                    case 3:
                                        bitrate = mpeg2Layer3Bitrates[bitrateEnum];
                                        break;
                                    default:
                                        bitrate = null;
                                }

                                break;
                            default:
                                switch (layerEnum) {
                                    case 1:
                                        bitrate = mpeg2Layer2Bitrates[bitrateEnum];
                                        samplesPerFrame = 1152.0;
                                        break;
                                    case 2:
                                        bitrate = mpeg1Layer2Bitrates[bitrateEnum];
                                        samplesPerFrame = 1152.0;
                                        break;
                                    case 3:
                                        bitrate = mpeg1Layer1Bitrates[bitrateEnum];
                                        break;
                                    default:
                                        bitrate = null;
                                }

                                break;
                        }

                        if (bitrate != null) {
                            // When the padding bit is set, layer fields 1 and 2 add one byte and
                            // layer field 3 adds four.
                            int padding;

                            /* Padding */
                            if ((headerBytes[2] &2) == 2)
                                switch (layerEnum) {
                                    case 1:
                                    case 2:
                                        padding = 1;
                                        break;
                                    case 3:
                                        padding = 4;
                                        break;
                                    default:
                                        padding = 0;
                                        break;
                                }
                            else
                                padding = 0;

                            // Channel mode values 0 and 1 give two channels; 2 and 3 give one.
                            switch ((headerBytes[3] &0xc0) >> 6) {
                                case 0:
                                case 1:
                                    channelCount = 2;
                                    break;
                                case 2:
                                case 3:
                                    channelCount = 1;
                                    break;
                            }

                            // Table values are in kbps; each frame overwrites the average rather
                            // than folding into it.
                            averageBitrate = 1000f*bitrate;

                            // Frame length in bytes is samplesPerFrame / 8 × bitrate × 1000 / rate
                            // + padding, truncated. For version 3, layer field 1 and bitrate index
                            // 9 (128) at 44100 Hz: 144000 × 128 / 44100 ≈ 417.96, so 417 bytes
                            // lasting 1152 / 44100 ≈ 0.0261 s.
                            pageOnDeck = new Segment((int) (1000.0*samplesPerFrame/8.0*bitrate/mp3SampleRate+padding), samplesPerFrame/mp3SampleRate);
                        }
                    }

                    // Only a frame longer than the 10 header bytes is accepted: those bytes are
                    // copied to the front of buffer and counted as received, and the expected end
                    // moves by the full frame length. Once sync is confirmed, a header that gave
                    // no frame throws.
                    if (pageOnDeck != null && pageOnDeck.sequence > wanted) {
                        lastHeaderPosition += pageOnDeck.sequence;
                        System.arraycopy(headerBytes, 0, buffer, 0, wanted);
                        pageOnDeck.downloadAttempts = wanted;
                        codecType = 1;
                    } else if (firstPageSkipped)
                        throw new IllegalArgumentException();
                }
                /* AAC */
                else if (oggSync == 255 && (headerBytes[1] &0xf6) == 0xf0 && !headerDecoded && codecType != 5) {
                    pageOnDeck = null;

                    if ((headerBytes[1] &6) == 0) {
                        // The 2-bit profile plus one is the audio object type; sampleRateBits
                        // keeps the 4-bit rate index shifted left by 2.
                        int profile = ((headerBytes[2] &0xc0) >> 6)+1;
                        int sampleRateBits = headerBytes[2] &0x3c;
                        int sampleRateEnum = sampleRateBits >> 2;
                        Integer aacSampleRate = 13 > sampleRateEnum ? aacSampleRates[sampleRateEnum] : null;

                        if (aacSampleRate != null) {
                            sampleRate = aacSampleRate;
                            // The channel configuration is split over the last bit of byte 2 and
                            // the top two bits of byte 3; values 1 to 6 are used as they are, and
                            // 7 means 8 channels.
                            int channelConfig = ((headerBytes[2] &1) << 2)+((headerBytes[3] &0xc0) >> 6);

                            if (channelConfig > 0 && channelConfig < 7)
                                channelCount = channelConfig;
                            else if (channelConfig == 7)
                                channelCount = 8;

                            /* Channel configuration 0 isn't supported */
                            if (channelConfig > 0) {
                                // A two-byte decoder config is built once, from the first accepted
                                // frame: 5 bits of object type, 4 of rate index and 4 of channel
                                // configuration. Object type 2, index 4 and configuration 2 give
                                // 0x12 0x10.
                                if (identificationHeader == null) {
                                    identificationHeader = ByteBuffer.allocate(2);
                                    /* 5 bits of audio object type */
                                    identificationHeader.put(0, (byte) ((profile << 3)+(sampleRateBits >> 3)));
                                    identificationHeader.put(1, (byte) (((sampleRateEnum & 1) << 7)+(channelConfig << 3)));
                                }

                                // The 13-bit frame length includes the ADTS header, and each frame
                                // is timed as 1024 samples. For example, 371 bytes at 44100 Hz
                                // last about 0.02322 s, about 127820 bit/s, which is folded into
                                // the running mean.
                                int frameLength = ((headerBytes[3] &3) << 11)+((headerBytes[4] &0xff) << 3)+((headerBytes[5] &0xe0) >> 5);
                                double frameDuration = 1024.0/aacSampleRate;
                                ++averageCount;
                                averageBitrate = (((int) (frameLength*8/frameDuration))-averageBitrate)/averageCount+averageBitrate;
                                pageOnDeck = new Segment(frameLength, frameDuration);
                            }
                        }
                    }

                    // The same acceptance rule as for MP3, marking the codec as 2.
                    if (pageOnDeck != null && pageOnDeck.sequence > wanted) {
                        lastHeaderPosition += pageOnDeck.sequence;
                        System.arraycopy(headerBytes, 0, buffer, 0, wanted);
                        pageOnDeck.downloadAttempts = wanted;
                        codecType = 2;
                    } else if (firstPageSkipped)
                        throw new IllegalArgumentException();
                }
                /* OGG */
                else if (headerBytes[0] == 79 &&
                        headerBytes[1] == 103 &&
                        headerBytes[2] == 103 &&
                        headerBytes[3] == 83) {
                    /* Determine the page header size first */
                    if (wanted < 27) {
                        // On first sight of a page, headerBytes grows to 282 bytes (27 header
                        // bytes plus up to 255 lacing values), the format is confirmed and Ogg
                        // mode starts; later passes then fill the first 27 bytes.
                        byte[] pageHeader = new byte[282];
                        System.arraycopy(headerBytes, 0, pageHeader, 0, wanted);
                        headerBytes = pageHeader;
                        wanted = 27;
                        firstPageSkipped = true;
                        headerDecoded = true;
                        continue;
                    }

                    // lst is the segment count at byte 26; the header is complete only once all
                    // lst lacing values are in.
                    int z, lst = headerBytes[26] &0xff, bodyLen = 0;
                    long ag = 0, bn = 1;

                    wanted = 27+lst;

                    if (pageBufferLen < wanted)
                        continue;

                    z = 0;

                    // The body length is the sum of the lacing values.
                    while (z < lst)
                        bodyLen +=headerBytes[z+++27] &0xff;

                    /* Granule position */
                    z = 0;

                    // The granule position is the little-endian 64-bit value at bytes 6 to 13; z
                    // is incremented before use, so the first byte read is headerBytes[6].
                    while (z < 8) {
                        ++z;
                        ag +=(bn*(headerBytes[z+5] &0xff));
                        bn*=256;
                    }

                    // Page duration is the granule advance since the last page divided by
                    // sampleRate. Granules 48000 then 96960 at 48000 Hz give 1.02 s. The first
                    // page with a granule, a granule that does not advance, or an unknown rate
                    // gives 0.
                    double sdp = 0;

                    if (ag != 0) {
                        if (this.lastGranulePosition > 0 && this.lastGranulePosition < ag && this.sampleRate > 0)
                            sdp = ((ag - lastGranulePosition)/(double) sampleRate);

                        // Only positive granules are remembered, so a page with a negative value
                        // leaves the previous one in place.
                        if (ag > 0)
                            lastGranulePosition = ag;
                    }

                    // pageSize covers the header and the body.
                    int pageSize = wanted+bodyLen;

                    pageOnDeck = new Segment(pageSize, sdp);
                    // The full page header goes to the front of buffer, and later passes read the
                    // body in after it.
                    System.arraycopy(headerBytes, 0, buffer, 0, pageBufferLen);
                    pageOnDeck.downloadAttempts +=pageBufferLen;
                    lastHeaderPosition +=pageSize;
                    // wanted returns to 27 for the next page header.
                    wanted = 27;
                }
                /* ID3v2 */
                else if (oggSync == 73 &&
                        headerBytes[1] == 68 &&
                        headerBytes[2] == 51) {
                    // Byte 3 of an ID3v2 header is the major version.
                    int version = headerBytes[3] &0xff;

                    /* Only versions 2 to 4 are accepted */
                    if (version < 2 || version > 4) continue;

                    // The four size bytes are syncsafe: each must be below 128 and carries 7 bits.
                    if ((headerBytes[6] &0xff) > 127 ||
                            (headerBytes[7] &0xff) > 127 ||
                            (headerBytes[8] &0xff) > 127 ||
                            (headerBytes[9] &0xff) > 127)
                        continue;

                    /* Reserved, must be unset */
                    if ((headerBytes[5] &0xf) > 0) continue;

                    // The size is the syncsafe value plus the 10-byte header. Bytes 00 00 02 01
                    // give 2 × 128 + 1 + 10 = 267 bytes, and a footer adds 10 more.
                    headerLen = (headerBytes[6] &0xff)*2097152+
                            (headerBytes[7] &0xff)*16384+
                            (headerBytes[8] &0xff)*128+
                            (headerBytes[9] &0xff)+10;

                    if ((headerBytes[5] &0x10) == 0x10)
                        /* Footer present */
                        headerLen+=10;

                    // Up to 4096 tag bytes, header included, stay in tmp for title parsing; the
                    // rest is read and discarded in 512-byte pieces.
                    System.arraycopy(headerBytes, 0, tmp, 0, wanted);
                    input.read(tmp, wanted, Math.min(headerLen, 4096)-wanted, false);

                    if (headerLen > 4096) {
                        byte[] ignored = new byte[512];

                        for (int byteGoal = headerLen-4096, got; byteGoal > 0; byteGoal-=got)
                            if ((got = input.read(ignored, 0, Math.min(byteGoal, 512), false)) < 0)
                                break;
                    }

                    String parsed = StringUtils.parseId3Title(headerLen, version, tmp);

                    if (parsed != null)
                        onMetadata(parsed);
                    // The tag is consumed in full, so the expected end moves past it and a fresh
                    // header is read; a tag does not move lastSyncOffset.
                    lastHeaderPosition +=headerLen;
                    pageBufferLen = 0;
                    continue;
                }
                // id3v1
                else if (oggSync == 84 &&
                        headerBytes[1] == 65 &&
                        headerBytes[2] == 71) {
                    // ID3v1 is a fixed 128-byte block with the title at bytes 3 to 32 and the
                    // artist at 33 to 62. They are joined as artist - title using the platform
                    // default charset, padding included.
                    System.arraycopy(headerBytes, 0, tmp, 0, wanted);
                    input.read(tmp, wanted, 128-wanted, false);

                    String metaStrX = new String(tmp, 3, 30);
                    String metaStrY = new String(tmp, 33, 30);

                    onMetadata(metaStrY+" - "+metaStrX);

                    lastHeaderPosition +=128;
                    pageBufferLen = 0;
                    continue;
                }
                /* FLAC (no ID3), we'll read the headers of the stream here */
                else if (oggSync == 'f' &&
                        headerBytes[1] == 'L' &&
                        headerBytes[2] == 'a' &&
                        headerBytes[3] == 'C') {
                    // wanted becomes the size of the marker, block header and first metadata
                    // block. A 34-byte STREAMINFO gives 42, so the 10-byte headerBytes is replaced
                    // and filled on later passes.
                    wanted = ((headerBytes[5] &0xff) << 16)+8+((headerBytes[6] &0xff) << 8)+(headerBytes[7] &0xff);

                    /* Not the whole STREAMINFO block is present yet, read it first */
                    if (pageBufferLen < wanted) {
                        byte[] extendedBuffer = new byte[wanted];

                        System.arraycopy(headerBytes, 0, extendedBuffer, 0, pageBufferLen);
                        headerBytes = extendedBuffer;
                        firstPageSkipped = true;
                        continue;
                    }

                    // Once the first block is complete, parseStreamInfo sets the format and
                    // readAllFrames consumes the rest of the stream, so this method returns
                    // afterwards.
                    this.parseStreamInfo(0, headerBytes);
                    readAllFrames(input);
                    return;
                }

                // No unit was recognised: the first header byte is dropped so one more byte is
                // read, and the expected position advances by one. More than 8192 such steps past
                // the last sync point end the search with a StreamException.
                if (pageOnDeck == null) {
                    /* Failed to load something, so shift it back 1 byte and try again */
                    if (++lastHeaderPosition > lastSyncOffset+8192)
                        throw new StreamException(1001);

                    System.arraycopy(headerBytes, 1, headerBytes, 0, wanted-1);
                    --pageBufferLen;
                    continue;
                }

                // A recognised unit becomes the new sync anchor, measured at its end, and the
                // header buffer is emptied.
                lastSyncOffset = lastHeaderPosition;
                pageBufferLen = 0;
            }
        }
    }

    /**
     * Loads vorbis comment block associated with metadata.
     *
     * @param offset The offset if where the comment block starts.
     * @param buffer The buffer to read from.
     */
    public final void parseVorbisComments(int offset, byte[] buffer) {
        // The vendor string length is 32-bit little-endian; values with the top bit set come out
        // negative from the int arithmetic and fail the bounds check below.
        int commentLen = (buffer[offset] &0xff)+(buffer[offset+1] &0xff)*256+(buffer[offset+2] &0xff)*65536+(buffer[offset+3] &0xff)*16777216,
                loops;
        if (commentLen < 0 || commentLen > buffer.length - offset - 4)
            throw new IllegalArgumentException();
        new String(buffer, offset+4, commentLen, StandardCharsets.UTF_8);

        offset+=commentLen+4;
        if (buffer.length - offset < 4)
            throw new IllegalArgumentException();
        // The comment count; a count of zero or less skips the loop.
        loops = (buffer[offset] &0xff)+(buffer[offset+1] &0xff)*256+(buffer[offset+2] &0xff)*65536+(buffer[offset+3] &0xff)*16777216;
        offset+=4;
        String metaStr = null, titleMetadata = null, artistMetadata = null;

        for (; loops > 0; --loops) {
            if (buffer.length - offset < 4)
                throw new IllegalArgumentException();
            /* The comment length is a 32-bit little-endian value */
            commentLen = (buffer[offset] &0xff)+(buffer[offset+1] &0xff)*256+(buffer[offset+2] &0xff)*65536+(buffer[offset+3] &0xff)*16777216;
            offset+=4;
            if (commentLen < 0 || commentLen > buffer.length - offset)
                throw new IllegalArgumentException();
            String commentStr = new String(buffer, offset, commentLen, StandardCharsets.UTF_8);

            // Matching on the title= and artist= prefixes ignores case, and a later comment of the
            // same kind replaces an earlier one. Strings shorter than 7 characters are skipped, so
            // a bare title= never matches.
            if (commentStr.length() >= 7) {
                if (commentStr.regionMatches(true, 0, "title=", 0, 6))
                    titleMetadata = commentStr.substring(6);
                else if (commentStr.regionMatches(true, 0, "artist=", 0, 7))
                    artistMetadata = commentStr.substring(7);
            }

            offset+=commentLen;
        }

        // Blank values count as absent. Both present give artist - title, one gives that one
        // alone, and neither passes null to onMetadata.
        boolean noTitle = StringUtils.isBlank(titleMetadata),
                noArtist = StringUtils.isBlank(artistMetadata);

        if (!noTitle && !noArtist)
            metaStr = TextJoiner.concat3(artistMetadata, " - ", titleMetadata);
        else if (!noTitle)
            metaStr = titleMetadata;
        else if (!noArtist)
            metaStr = artistMetadata;

        onMetadata(metaStr);
    }

    /**
     * Format a buffer to make a vorbis/opus/flac header.
     *
     * @param title The header.
     * @return A buffer containing an ogg stream with the title inside, and the number of pages.
     */
    public final Object[] buildTaggedHeaders(String title) {
        // Returns the headers as Ogg pages, with page 0 holding the identification packet and page
        // 1 the tag packet, plus 2 as the page count; codecs other than 3, 4 and 5 give null and
        // 0. The tag packet has an empty vendor string and this one title as its only comment.
        ByteBuffer buffer;
        byte[] titleData;

        switch (codecType) {
            case 3:
                // The Vorbis comment packet is type byte 3 and the six signature bytes written
                // big-endian, then little-endian vendor length 0, one comment, its length and
                // text, and a framing byte: 1 + 6 + 12 + title + 1 = 20 + title bytes.
                titleData = TextJoiner.concat("TITLE=", title).getBytes(StandardCharsets.UTF_8);
                ByteBuffer metadataHeader = ByteBuffer.allocate(20 + titleData.length);

                metadataHeader.put((byte) 3);
                metadataHeader.putInt(0x766f7262);
                metadataHeader.putShort((short) 0x6973);
                metadataHeader.order(ByteOrder.LITTLE_ENDIAN);
                //vendor length
                metadataHeader.putInt(0);
                //user comment list length
                metadataHeader.putInt(1);
                //comment length and string
                metadataHeader.putInt(titleData.length);
                metadataHeader.put(titleData);
                //framing bit
                metadataHeader.put((byte) 1);

                // The comment and setup packets share page 1, while the identification packet sits
                // alone on page 0.
                ByteBuffer[] pagePackets =
                        new ByteBuffer[]{
                                metadataHeader,
                                setupHeader
                        };

                // Rewinding first puts each source at position 0, so the full packet is both
                // measured and copied.
                metadataHeader.rewind();
                identificationHeader.rewind();
                setupHeader.rewind();

                ByteBuffer firstPage = OggPageBuilder.buildPage(new ByteBuffer[]{identificationHeader}, 0, 0, true),
                        secondPage = OggPageBuilder.buildPage(pagePackets, 0, 1, false);

                // Each page buffer is followed by its packets' bytes, so the total is the page
                // buffers plus the packet limits.
                buffer = ByteBuffer.allocate(firstPage.limit() + identificationHeader.limit() + secondPage.limit() + metadataHeader.limit() + setupHeader.limit());
                buffer.put(firstPage)
                        .put(identificationHeader);
                buffer.put(secondPage)
                        .put(metadataHeader)
                        .put(setupHeader);
                // Rewinding afterwards leaves the stored headers readable for the next call.
                identificationHeader.rewind();
                setupHeader.rewind();
                return new Object[]{buffer, 2};
            case 4:
                // For Opus, the eight signature bytes that readOggStream matches as the comment
                // header, then the same little-endian fields with no framing byte: 8 + 12 + title
                // = 20 + title bytes.
                titleData = TextJoiner.concat("TITLE=", title).getBytes(StandardCharsets.UTF_8);
                metadataHeader = ByteBuffer.allocate(20 + titleData.length);

                metadataHeader.putInt(0x4f707573);
                metadataHeader.putInt(0x54616773);
                metadataHeader.order(ByteOrder.LITTLE_ENDIAN);
                //vendor length
                metadataHeader.putInt(0);
                //user comment list length
                metadataHeader.putInt(1);
                //comment length and string
                metadataHeader.putInt(titleData.length);
                metadataHeader.put(titleData);

                metadataHeader.rewind();
                identificationHeader.rewind();

                firstPage = OggPageBuilder.buildPage(new ByteBuffer[]{identificationHeader}, 0, 0, true);
                secondPage = OggPageBuilder.buildPage(new ByteBuffer[]{metadataHeader}, 0, 1, false);

                buffer = ByteBuffer.allocate(firstPage.limit() + identificationHeader.limit() + secondPage.limit() + metadataHeader.limit());
                buffer.put(firstPage)
                        .put(identificationHeader);
                buffer.put(secondPage)
                        .put(metadataHeader);
                identificationHeader.rewind();
                return new Object[]{buffer, 2};
            case 5:
                identificationHeader.rewind();
                // For FLAC, a mapping packet of 0x7F, the four signature bytes, version 1.0 and a
                // big-endian header-packet count of 1, followed by the stored marker and metadata
                // blocks.
                ByteBuffer fp = ByteBuffer.allocate(9 + identificationHeader.limit());

                fp.put((byte) 127);
                fp.putInt(0x464c4143);
                fp.put((byte) 1);
                fp.put((byte) 0);
                fp.putShort((short) 1);
                fp.put(identificationHeader);

                // Index 13 is the first block header byte after the 9-byte prefix and the 4-byte
                // marker; zeroing it clears the last-block flag, because a comment block follows,
                // and leaves the type as 0.
                fp.put(13, (byte) 0);
                fp.rewind();
                titleData = ("TITLE=" + title).getBytes(StandardCharsets.UTF_8);
                // The block length is the title plus 12 bytes of vendor length, count and comment
                // length; 16 + title also covers the 4-byte block header.
                metadataHeader = ByteBuffer.allocate(16 + titleData.length);
                //last VORBIS_COMMENT block header with its length
                metadataHeader.putInt(titleData.length + 12 | 0x84000000);
                metadataHeader.order(ByteOrder.LITTLE_ENDIAN);
                //vendor length
                metadataHeader.putInt(0);
                //user comment list length
                metadataHeader.putInt(1);
                //comment length and string
                metadataHeader.putInt(titleData.length);
                metadataHeader.put(titleData);

                metadataHeader.rewind();

                // The STREAMINFO packet sits alone on page 0 and the comment block on page 1,
                // matching the header count of 1.
                firstPage = OggPageBuilder.buildPage(new ByteBuffer[]{fp}, 0, 0, true);

                secondPage = OggPageBuilder.buildPage(new ByteBuffer[]{metadataHeader}, 0, 1, false);

                buffer = ByteBuffer.allocate(firstPage.limit() + fp.limit() + secondPage.limit() + metadataHeader.limit());
                buffer.put(firstPage).put(fp);
                buffer.put(secondPage).put(metadataHeader);
                identificationHeader.rewind();
                return new Object[]{buffer, 2};
            default:
                return new Object[]{null, 0};
        }
    }


}
