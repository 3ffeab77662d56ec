package com.max.demo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * STAND-IN for the audio conversion library com.max.demo.MixManager, which no registry serves.
 * It has only the two calls the app makes and does the work for real: MP3 decoding is handed to
 * javazoom's jlayer; mixing, resampling, volume and the WAV files (16-bit PCM, plain 44-byte
 * header) are done here.
 */
public class MixManager {

    /**
     * Decodes an MP3 into a 16-bit PCM WAV with the given sample rate and channel count, scaled by
     * streamValue / 255.
     *
     * @return 0 on success, -1 when the input is missing or holds no MP3 frame
     */
    public int TransMp3ToWav(String in, String out, int sampleRate, int channels, int streamValue) {
        short[] samples = new short[1 << 16];
        int frames = 0;
        int sourceRate = 0;
        try (InputStream file = new BufferedInputStream(new FileInputStream(in))) {
            Bitstream bitstream = new Bitstream(file);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                int sourceChannels = buffer.getChannelCount();
                int count = buffer.getBufferLength() / sourceChannels;
                sourceRate = buffer.getSampleFrequency();
                while ((frames + count) * channels > samples.length) {
                    short[] larger = new short[samples.length * 2];
                    System.arraycopy(samples, 0, larger, 0, frames * channels);
                    samples = larger;
                }
                short[] data = buffer.getBuffer();
                for (int i = 0; i < count; i++) {
                    for (int c = 0; c < channels; c++) {
                        int value;
                        if (channels == 1) {
                            value = 0;
                            for (int s = 0; s < sourceChannels; s++) {
                                value += data[i * sourceChannels + s];
                            }
                            value /= sourceChannels;
                        } else {
                            value = data[i * sourceChannels + c % sourceChannels];
                        }
                        samples[(frames + i) * channels + c] = (short) value;
                    }
                }
                frames += count;
                bitstream.closeFrame();
            }
        } catch (IOException | JavaLayerException e) {
            return -1;
        }
        if (frames == 0) {
            return -1;
        }
        int outFrames = (int) ((long) frames * sampleRate / sourceRate);
        ByteBuffer pcm = ByteBuffer.allocate(outFrames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            double position = (double) i * sourceRate / sampleRate;
            int index = (int) position;
            int next = Math.min(index + 1, frames - 1);
            double weight = position - index;
            for (int c = 0; c < channels; c++) {
                double value = samples[index * channels + c] * (1 - weight) + samples[next * channels + c] * weight;
                value = value * streamValue / 255;
                pcm.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value))));
            }
        }
        return writeWav(out, sampleRate, channels, 16, pcm.array());
    }

    /**
     * Mixes a stereo 8- or 16-bit PCM WAV down to mono.
     *
     * @return 2 when the input is already mono (nothing is written), 0 after writing the mono WAV,
     * -1 when the input is missing, not a PCM WAV, or of another channel count or sample size
     */
    public int transWavToMono(String in, String out) {
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        byte[] data = null;
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new FileInputStream(in)))) {
            byte[] riff = new byte[12];
            input.readFully(riff);
            if (!"RIFF".equals(new String(riff, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
                return -1;
            }
            byte[] chunkHeader = new byte[8];
            while (data == null) {
                input.readFully(chunkHeader);
                String id = new String(chunkHeader, 0, 4, "US-ASCII");
                int size = ByteBuffer.wrap(chunkHeader, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] body = new byte[size];
                input.readFully(body);
                if (size % 2 == 1) {
                    input.skipBytes(1);
                }
                if ("fmt ".equals(id)) {
                    ByteBuffer fmt = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                    channels = fmt.getShort(2);
                    sampleRate = fmt.getInt(4);
                    bits = fmt.getShort(14);
                } else if ("data".equals(id)) {
                    data = body;
                }
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        if (channels == 1) {
            return 2;
        }
        if (channels != 2 || (bits != 8 && bits != 16)) {
            return -1;
        }
        int bytesPerSample = bits / 8;
        byte[] mono = new byte[data.length / 2 / bytesPerSample * bytesPerSample];
        ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer target = ByteBuffer.wrap(mono).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i + 2 * bytesPerSample <= data.length; i += 2 * bytesPerSample) {
            if (bits == 16) {
                target.putShort((short) ((source.getShort(i) + source.getShort(i + 2)) / 2));
            } else {
                target.put((byte) (((data[i] & 0xff) + (data[i + 1] & 0xff)) / 2));
            }
        }
        return writeWav(out, sampleRate, 1, bits, mono);
    }

    private static int writeWav(String path, int sampleRate, int channels, int bits, byte[] pcm) {
        int blockAlign = channels * bits / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bits);
        header.put("data".getBytes()).putInt(pcm.length);
        try (OutputStream output = new BufferedOutputStream(new FileOutputStream(path))) {
            output.write(header.array());
            output.write(pcm);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
